/*
 * Plain holder for update data: version, url and description have getters and setters, while
 * shownewapp (default 0) and the newapp fields are accessed directly.
 */
package net.melsalia.mysmj;

public class UpdateInfo
{

	public int version;
	public String url;
	public String description; // 遊戲更新說明文字
	public int shownewapp = 0;
	public String newapp_url;
	public String newapp_description; // 新應用更新說明文字

	public String getDescription()
	{
		return description;
	}

	public String getUrl()
	{
		return url;
	}

	public int getVersion()
	{
		return version;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setVersion(int version)
	{
		this.version = version;
	}
}

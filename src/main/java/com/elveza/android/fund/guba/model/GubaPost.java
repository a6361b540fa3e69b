/*
 * Model of one forum post, built from a raw XML item string. The parsing constructor pulls each
 * tag listed in keys into values using plain substring searches. parseFields then copies values by
 * index into the named fields and derives code and id from the link. The no-argument constructor
 * leaves every field null for callers that fill it through the setters.
 */
package com.elveza.android.fund.guba.model;

import com.elveza.android.fund.util.log.Logger2;

public class GubaPost
{
	private String title;
	private String showtime;
	private String link;
	private String author;
	private String click;
	private String answer;
	private String lastUpdate;
	private String topicBar;
	private String state;
	private String color;
	private String code;
	private String id;
	
	/**
	 * Order matters: values and parseFields share these indexes, and indexes 0, 2 and 3 mark the
	 * CDATA tags; tag names are case-sensitive.
	 */
	public final String[] keys =
	{
		// xml标签的字段
		"title", "showtime", "link", "Author", "Click", "Answer", "LastUpdate", "TopicBar", "State", "Color",
	};
	
	private final String mobileUserName = "手机用户";
	
	private String values[] = new String[keys.length];
	
	private boolean selected = false;

	public GubaPost() {	}

	public GubaPost(String item)
	{
		for(int i=0; i<keys.length; ++i)
			values[i] = extractValue(item, keys[i]);
		
		parseFields();
	}
	
	private String extractValue(String src, String key)
	{
		String result = "";
		
		if(src.contains("<"+key+">"))
		{
		    // 这几个字段的内容包在CDATA中
		    boolean cdata = key.equals(keys[0]) || key.equals(keys[2]) || key.equals(keys[3]);
			try
			{
			    // Example: for <title><![CDATA[Hi]]></title>, the start skips the 7-character open
			    // tag plus the 9-character CDATA prefix, and the end drops the 3-character ]]>
			    // suffix, leaving Hi. Only the first open tag and first close tag are used, and a
			    // substring error is swallowed, leaving the empty result.
			    result = src.substring(src.indexOf("<"+key+">") + key.length() + 2 + (cdata ? 9 : 0), src.indexOf("</"+key+">") - (cdata ? 3 : 0));
			}
			catch(Exception e){}
		}
		
		return result;
	}
	
	private void parseFields()
	{
		title = values[0];
		showtime = values[1];
		link = values[2];
		// Any author text that contains the mobile-user marker is reduced to exactly that marker.
		author = values[3].contains(mobileUserName) ? mobileUserName : values[3];
		click = values[4];
		answer = values[5];
		lastUpdate = values[6];
		topicBar = values[7];
		state = values[8];
		color = values[9];
		
		code = extractCode(link);
		id = extractId(link);
		
		Logger2.debug(toString());
	}
	
	private String extractCode(String url)
	{
		String code = null;
		
		if(url != null)
		{
			// Code is the text between the first and last comma, so a,123,456.html gives 123; with
			// fewer than two commas substring throws and code stays null.
			int i = url.indexOf(",");
			int j = url.lastIndexOf(",");
			
			try
			{
				code = url.substring(i+1, j);
			}
			catch(Exception e) { }
		}
		
		return code;
	}
	
	private String extractId(String url)
	{
		// Id is the text between the last comma and the last dot, so a,123,456.html gives 456; a
		// link without that shape throws out of the constructor, since nothing here catches the
		// error.
		return url.substring(url.lastIndexOf(",") + 1, url.lastIndexOf("."));
	}
	
	@Override
	public String toString()
	{
		return "title = " + title
		+ ", " + "showtime = " + showtime
		+ ", " + "link = " + link
		+ ", " + "Author = " + author
		+ ", " + "Click = " + click
		+ ", " + "Answer = " + answer
		+ ", " + "LastUpdate = " + lastUpdate
		+ ", " + "TopicBar = " + topicBar
		+ ", " + "state = " + state
		+ ", " + "Color = " + color
		+ ", " + "code = " + code
		+ ", " + "id = " + id;
	}
	
	public String getLink()
	{
		return link;
	}
	
	public String getClick()
	{
		return click;
	}
	
	public String getState()
	{
		return state;
	}
	
	public String getCode()
	{
		return code;
	}
	
	public String getId()
	{
		return id;
	}
	
	public String getTitle()
	{
	    return title;
	}
	
	public String getAuthor()
	{
	    return author;
	}
	
	public String getAnswer()
	{
	    return answer;
	}
	
	public String getLastUpdate()
	{
	    return lastUpdate;
	}
	
	public String getTopicBar()
	{
	    return topicBar;
	}
	
	public boolean isSelected()
	{
	    return selected;
	}

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public void setAuthor(String author)
    {
        this.author = author;
    }

    public void setClick(String click)
    {
        this.click = click;
    }

    public void setAnswer(String answer)
    {
        this.answer = answer;
    }

    public void setTitle(String titile)
    {
        this.title = titile;
    }

    public void setShowtime(String showtime)
    {
        this.showtime = showtime;
    }

    public void setLastUpdate(String lastUpdate)
    {
        this.lastUpdate = lastUpdate;
    }

    public void setTopicBar(String topicBar)
    {
        this.topicBar = topicBar;
    }

    public void setState(String state){
    	this.state = state;
    }

    public void setColor(String color){
    	this.color = color;
    }
    
    public void setLink(String link){
    	this.link = link;
    }
}

/*
 * Declares the values a group list item exposes: name, type, image, count, location, owner, id,
 * level and labels.
 */
package com.calrovia.component.groupmanager.database.module;

import java.util.List;

public interface GroupDataInterface {

	 public String listName();
	 public int listType();
	 public String listImage();
	 public int listCount();
	 public String listArea();
	 public long listOwenId();
	 public String listCity();
	 public long listId();
	 public long listLevel();
	 public List<String> listLabel();
}

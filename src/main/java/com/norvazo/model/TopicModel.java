/*
 * Inherits every field and accessor of TopicDetailModel and adds only the IMAGE_SMALL string.
 */
package com.norvazo.model;

/**
 * 热点话题列表中的一条，比详情多一张小图
 */
public class TopicModel extends TopicDetailModel {
	private String IMAGE_SMALL;

	public void setIMAGE_SMALL(String iMAGE_SMALL) {
		IMAGE_SMALL = iMAGE_SMALL;
	}
}

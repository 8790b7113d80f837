/*
 * Photo record with an id, an image path and a cover flag; toString prints all three.
 */
package com.evnetix.gywo.entity;

import java.io.Serializable;

public class PhotosBean implements Serializable {

	/**
	 * The fixed serialVersionUID keeps stored instances readable as long as field changes stay
	 * compatible.
	 */
	private static final long serialVersionUID = 3949931779015371788L;

	/** ID */
	public String id;

	// 图片物理路径
	public String img;

	// 是否是封面
	public boolean is_cover;

	@Override
	public String toString() {
		return "PhotosBean [ id=" + id + ", img=" + img + ", is_cover=" + is_cover + "]";
	}

}

/*
 * Search hot-keyword entry whose list field nests more entries of the same type.
 */
package com.evnetix.gywo.entity;

import java.io.Serializable;
import java.util.List;

public class HotKeyWordBean implements Serializable {

	public String id;
	public String keywordName;
	public List<HotKeyWordBean> list;
}

package com.hzy.wif.chat.domain;

/**
 * Plain holder with public fields; nothing checks or fills in defaults.
 */
public class VideoEntity {

	/** id */
	public int ID;
	/** 标题 */
	public String title;
	/** 长度 */
	public int duration;
	/** 大小 */
	public int size;
	/** 文件路径 */
	public String filePath;

}

package com.hzy.wif.bean.house;

/**
 * A placeholder row of the surrounding-buildings list; it carries no data.
 */
public class SurroundingBean {
}

package com.hzy.wif.bean.mine;

/**
 * A placeholder row of the results lists; it carries no data.
 */
public class ResultsBean {
}

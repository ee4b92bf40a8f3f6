package com.hzy.wif.bean.customer;

/**
 * A placeholder row of the customer lists; it carries no data.
 */
public class CustomerTeamBean {
}

package com.lc.bean;

/**
 * 市：与省相同的 id、dataname、datavalue
 */
public class CityBean extends Province {
}

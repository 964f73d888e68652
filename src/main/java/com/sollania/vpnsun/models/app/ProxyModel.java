/*
 * Plain holder of four public string fields, with no behaviour.
 */
package com.sollania.vpnsun.models.app;

public class ProxyModel{

    public String id,likes,name,url;

}

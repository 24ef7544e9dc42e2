/*
 * Serializable holder of six String fields and two long time fields, each with a plain getter and
 * setter that do no checks, so any value, null included, is stored as given.
 */
package com.calratix.dayima.jizhang;

import java.io.Serializable;

class JieKuanModel implements Serializable{
/**
 * Every value here is kept as text; the class does no parsing or validation of it.
 */
private String type_jiekuan,
jinre_jiekuan,
lixi_jiekuan,
beizhu_jiekuan,fenqi_jiekuan,
name_jiekuan;
/**
 * Both times are longs that stay 0 until their setters are called.
 */
private long time_start_jiekuan,time_end_jiekuan;
public String getJinre_jiekuan() {
	return jinre_jiekuan;
}


public void setJinre_jiekuan(String jinre_jiekuan) {
	this.jinre_jiekuan = jinre_jiekuan;
}


public String getLixi_jiekuan() {
	return lixi_jiekuan;
}


public void setLixi_jiekuan(String lixi_jiekuan) {
	this.lixi_jiekuan = lixi_jiekuan;
}


public String getName_jiekuan() {
	return name_jiekuan;
}


public void setName_jiekuan(String name_jiekuan) {
	this.name_jiekuan = name_jiekuan;
}


public String getType_jiekuan() {
	return type_jiekuan;
}


public void setType_jiekuan(String type_jiekuan) {
	this.type_jiekuan = type_jiekuan;
}


public long getTime_start_jiekuan() {
	return time_start_jiekuan;
}


public void setTime_start_jiekuan(long time_start_jiekuan) {
	this.time_start_jiekuan = time_start_jiekuan;
}


public long getTime_end_jiekuan() {
	return time_end_jiekuan;
}


public void setTime_end_jiekuan(long time_end_jiekuan) {
	this.time_end_jiekuan = time_end_jiekuan;
}


public String getFenqi_jiekuan() {
	return fenqi_jiekuan;
}


public void setFenqi_jiekuan(String fenqi_jiekuan) {
	this.fenqi_jiekuan = fenqi_jiekuan;
}


public String getBeizhu_jiekuan() {
	return beizhu_jiekuan;
}


public void setBeizhu_jiekuan(String beizhu_jiekuan) {
	this.beizhu_jiekuan = beizhu_jiekuan;
}



}

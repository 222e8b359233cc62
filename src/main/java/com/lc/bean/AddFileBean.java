package com.lc.bean;

//上传文件到服务器
public class AddFileBean {

}

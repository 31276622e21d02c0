package com.renvozo.shanliao.app.preview.bean;

/**
 * 不支持当前版本的异常
 */
public class UnSupportVersionException extends Throwable {
}

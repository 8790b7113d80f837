package com.evnetix.gywo.entity.shopcart;

/**
 * 确认取消成功
 */

public class ConfirmSuccess {
}

package com.calroro.easyfont.base.frame;

/**
 * view基类
 */

public interface BaseViewImpl {
}

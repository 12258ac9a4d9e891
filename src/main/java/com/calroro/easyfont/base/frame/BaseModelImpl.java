package com.calroro.easyfont.base.frame;

/**
 * model基类
 */

public interface BaseModelImpl {
}

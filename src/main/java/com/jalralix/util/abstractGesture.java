package com.jalralix.util;

import android.view.GestureDetector;

/**
 * 手势监听的基类，子类只需覆盖关心的手势
 */
public abstract class abstractGesture extends GestureDetector.SimpleOnGestureListener {
}

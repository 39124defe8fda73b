package com.jalralix.javaclass;

/**
 * 搜索过的地点记录，IDBHelper 的地点接口使用此类型
 */
public class PointEntity {
}

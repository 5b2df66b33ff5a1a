package com.sylario.app.common.base.interfaces

/**
 * @Description: 双击退出
 */
interface IDoubleClickExit

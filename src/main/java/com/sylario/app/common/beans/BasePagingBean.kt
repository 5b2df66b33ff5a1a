/*
 * Generic holder for one page of results: a mutable item list plus two integer counters.
 */
package com.sylario.app.common.beans

open class BasePagingBean<Entity>(
    var result: MutableList<Entity> = ArrayList(),
    val pg: Int = 0,
    val page_num: Int = 0
)

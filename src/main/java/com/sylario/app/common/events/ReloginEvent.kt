/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.sylario.app.common.events

class ReloginEvent

/*
 * Empty view interface; it adds no obligations to an implementing class.
 */
package com.sylario.app.huhumjb.mvp.view;

public interface FrgPersonView {
}

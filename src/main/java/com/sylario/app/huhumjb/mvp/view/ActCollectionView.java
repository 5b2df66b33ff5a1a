/*
 * Empty view interface with no methods; it serves only as a type.
 */
package com.sylario.app.huhumjb.mvp.view;

public interface ActCollectionView {
}

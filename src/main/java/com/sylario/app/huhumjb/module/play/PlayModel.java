/*
 * An empty model: PlayContract.Model declares no members to implement.
 */
package com.sylario.app.huhumjb.module.play;

import com.sylario.app.common.base.model.BaseModel;

public class PlayModel extends BaseModel implements PlayContract.Model {
}

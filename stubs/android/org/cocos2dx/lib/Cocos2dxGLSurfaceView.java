/*
 * Stand-in for the Cocos2d-x engine's GL view, which no registry serves: a GLSurfaceView with no renderer,
 * since the game draws natively.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}
}

/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.ralterel.game2.padp.tpz;

public final class Manifest
{
	public static final class permission
	{
		public static final String C2D_MESSAGE = "com.unity3d.player.permission.C2D_MESSAGE";
	}
}

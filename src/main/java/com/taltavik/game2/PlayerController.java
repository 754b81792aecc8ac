/*
 * Static helpers that build the worm player in WormLevel and push it around the world.
 * createPlayer loads two animations, centres the player and registers it with the world.
 * movePlayer then shifts the player by an offset and clamps it to the world edges. On the first
 * contact with each edge it fires a camera shake, vibration, sound and two particle emitters
 * stored in WormLevel. Four edge flags keep those effects from repeating while the player stays
 * pressed against a wall.
 */
package com.taltavik.game2;

import com.taltavik.game.GameManager;
import com.taltavik.game3.Device;
import com.taltavik.game3.GameApp;
import com.taltavik.ui.Bounds;
import com.taltavik.ui.FrameAnimation;

public class PlayerController {

	/**
	 * Set on edge contact and cleared in movePlayer once the player is more than 5 px away, so
	 * each touch fires its effects once.
	 */
	public static boolean rightHit;
	public static boolean leftHit;
	public static boolean bottomHit;
	public static boolean topHit;
	/**
	 * Set by any first edge contact; movePlayer never clears it, createPlayer does.
	 */
	public static boolean wallHit;

	public static void createPlayer() {
		try {
			// Two sheets are loaded in order, the plain sprite and then the eating one.
			FrameAnimation animation = new FrameAnimation( 2 );
			animation.addFrames( FrameAnimation.extractTilesReversed( FrameAnimation.loadTexture( "MrWorm_wvga/worm/player.png" ), 0, 0, 1, 1, 50, 63 ), 0 );
			animation.addFrames( FrameAnimation.extractTilesReversed( FrameAnimation.loadTexture( "MrWorm_wvga/worm/player_eat.png" ), 0, 0, 1, 1, 50, 63 ), 0 );
			Bounds playerBounds = new Bounds( 0, 0, WormLevel.world.getWidth(), WormLevel.world.getHeight() );
			// movementType 0 falls into the clamping branch of updateMovement; type 99 is stored
			// as given.
			WormLevel.player = new AnimatedEntity( animation, 0, 0, playerBounds, 0, 99 );

			// Centred: a 480 by 800 world and a 50 by 63 frame put the corner at (215, 369).
			WormLevel.player.setPosition( WormLevel.world.getWidth() / 2 - WormLevel.player.getWidth() / 2, WormLevel.world.getHeight() / 2 - WormLevel.player.getHeight() / 2 );
			WormLevel.player.setVelocity( 0, 0 );
			WormLevel.world.addActor( WormLevel.player );
			leftHit = false;
			rightHit = false;
			bottomHit = false;
			topHit = false;
			wallHit = false;
		} catch( Exception ex ) {
			System.out.println( "error:" + ex );
		}
	}

	/**
	 * Moves by the offset, then clamps to at most one horizontal and one vertical edge; the right
	 * edge is tested only when the left did not hit, and bottom only when top did not.
	 */
	public static void movePlayer( float x, float y ) {
		WormLevel.player.setPosition( WormLevel.player.bounds.left + x, WormLevel.player.bounds.top + y );
		if( WormLevel.player.bounds.left <= 0 ) {
			if( !leftHit ) {
				GameManager.cameraShake.shakeHorizontal( 50, 20.0F );
				Device.vibrate( 10 );
				GameApp.playSound( 307 );
				WormLevel.lastWallHitTime = Device.currentTime();
				// Burst emitters get emitInterval 60 and emit for 600 ms; hit emitters get -1 and
				// have no time limit. Both spawn just off the left edge at the player's vertical
				// centre.
				WormLevel.sideBurstEmitter = new ParticleEmitter( WormLevel.particleTexture, null, new Vector22( 0 - WormLevel.particleTexture.getWidth() / 2 - 5, WormLevel.player.bounds.top + WormLevel.player.getHeight() / 2 ), new Vector22( Device.random( 1, 10 ), Device.random( -5, 5 ) ), 180, 10, 0, 600, 25, 60, true, false, true, 0, 0, -10, 10 );
				WormLevel.sideHitEmitter = new ParticleEmitter( WormLevel.particleTexture, null, new Vector22( 0 - WormLevel.particleTexture.getWidth() / 2 - 5, WormLevel.player.bounds.top + WormLevel.player.getHeight() / 2 ), new Vector22( Device.random( 1, 10 ), Device.random( 0, 5 ) ), 180, 10, 0, 600, 50, -1, true, true, true, 0, 7, 2, 7 );
				wallHit = true;
			}
			leftHit = true;
			WormLevel.player.setPosition( 0, WormLevel.player.bounds.top );
		} else if( WormLevel.player.bounds.right >= WormLevel.world.getWidth() ) {
			if( !rightHit ) {
				GameManager.cameraShake.shakeHorizontal( 50, 20.0F );
				Device.vibrate( 10 );
				GameApp.playSound( 307 );
				WormLevel.lastWallHitTime = Device.currentTime();
				WormLevel.sideBurstEmitter = new ParticleEmitter( WormLevel.particleTexture, null, new Vector22( GameManager.screenWidth - WormLevel.particleTexture.getWidth() / 2 + 5, WormLevel.player.bounds.top + WormLevel.player.getHeight() / 2 ), new Vector22( Device.random( 1, 10 ) * -1, Device.random( -5, 5 ) ), 180, 10, 0, 600, 25, 60, true, false, true, 0, 0, -10, 10 );
				// The x range 0 to -7 fixes each particle's x velocity at -7, so they move left.
				WormLevel.sideHitEmitter = new ParticleEmitter( WormLevel.particleTexture, null, new Vector22( GameManager.screenWidth - WormLevel.particleTexture.getWidth() / 2 + 5, WormLevel.player.bounds.top + WormLevel.player.getHeight() / 2 ), new Vector22( Device.random( 1, 10 ), Device.random( 0, 5 ) ), 180, 10, 0, 600, 50, -1, true, true, true, 0, -7, 2, 7 );
				wallHit = true;
			}
			rightHit = true;
			WormLevel.player.setPosition( WormLevel.world.getWidth() - WormLevel.player.getWidth(), WormLevel.player.bounds.top );
		}

		if( WormLevel.player.bounds.top <= 0 ) {
			if( !topHit ) {
				GameManager.cameraShake.shakeVertical( 50, 20.0F );
				Device.vibrate( 10 );
				GameApp.playSound( 307 );
				WormLevel.lastWallHitTime = Device.currentTime();
				WormLevel.topBottomBurstEmitter = new ParticleEmitter( WormLevel.particleTexture, null, new Vector22( WormLevel.player.bounds.left + WormLevel.player.getWidth() / 2, 0 - WormLevel.particleTexture.getHeight() / 2 + 5 ), new Vector22( Device.random( -10, 10 ), Device.random( 1, 5 ) ), 180, 10, 0, 600, 25, 60, true, true, false, -10, 10, 0, 0 );
				WormLevel.topBottomHitEmitter = new ParticleEmitter( WormLevel.particleTexture, null, new Vector22( WormLevel.player.bounds.left + WormLevel.player.getWidth() / 2, 0 - WormLevel.particleTexture.getHeight() / 2 ), new Vector22( Device.random( 1, 10 ), Device.random( 1, 5 ) ), 180, 10, 0, 600, 50, -1, true, true, true, 2, 7, 0, 7 );
				wallHit = true;
			}
			topHit = true;
			WormLevel.player.setPosition( WormLevel.player.bounds.left, 0 );
		} else if( WormLevel.player.bounds.bottom >= WormLevel.world.getHeight() ) {
			if( !bottomHit ) {
				GameManager.cameraShake.shakeVertical( 50, 20.0F );
				Device.vibrate( 10 );
				GameApp.playSound( 307 );
				WormLevel.lastWallHitTime = Device.currentTime();
				WormLevel.topBottomBurstEmitter = new ParticleEmitter( WormLevel.particleTexture, null, new Vector22( WormLevel.player.bounds.left + WormLevel.player.getWidth() / 2, GameManager.screenHeight - WormLevel.particleTexture.getHeight() / 2 + 5 ), new Vector22( Device.random( -10, 10 ), Device.random( 1, 5 ) * -1 ), 180, 10, 0, 600, 25, 60, true, true, false, -10, 10, 0, 0 );
				// The y range 0 to -7 fixes each particle's y velocity at -7.
				WormLevel.topBottomHitEmitter = new ParticleEmitter( WormLevel.particleTexture, null, new Vector22( WormLevel.player.bounds.left + WormLevel.player.getWidth() / 2, GameManager.screenHeight - WormLevel.particleTexture.getHeight() / 2 ), new Vector22( Device.random( 1, 10 ), Device.random( 1, 5 ) * -1 ), 180, 10, 0, 600, 50, -1, true, true, true, 2, 7, 0, -7 );
				wallHit = true;
			}
			bottomHit = true;
			WormLevel.player.setPosition( WormLevel.player.bounds.left, WormLevel.world.getHeight() - WormLevel.player.getHeight() );
		}
		// A flag clears once the player is more than 5 px from its edge. Example: after touching
		// the left wall, left 3 keeps leftHit set and fires nothing new, while left 6 clears it.
		if( WormLevel.player.bounds.left > 5 ) {
			leftHit = false;
		}
		if( WormLevel.player.bounds.right < WormLevel.world.getWidth() - 5 ) {
			rightHit = false;
		}
		if( WormLevel.player.bounds.top > 5 ) {
			topHit = false;
		}
		if( WormLevel.player.bounds.bottom < WormLevel.world.getHeight() - 5 ) {
			bottomHit = false;
		}
	}

	/**
	 * Returns 1001, the value updateMovement gives for a normal step.
	 */
	public static int onPlayerStep( AnimatedEntity player ) {
		return 1001;
	}
}

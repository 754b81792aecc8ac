/*
 * Creates game actors and reacts to collisions, all through static fields and methods of
 * WormLevel. spawnEffect, spawnFood and spawnEnemy each build an AnimatedEntity for a numeric type
 * code, place it at the given point and add it to WormLevel.world, adding nothing for codes they
 * do not handle. resolveCollision matches a pair of entities by type code and hands it to
 * onFoodEaten or onGameOver, which change score, level and end-of-game flags and call spawnEffect
 * for the visual response. When the food counter drops to zero, onFoodEaten calls back into
 * WormLevel to spawn the next level's foods and enemies.
 */
package com.taltavik.game2;

import com.taltavik.game3.Device;
import com.taltavik.game3.GameApp;
import com.taltavik.game3.Preferences;
import com.taltavik.ui.Bounds;
import com.taltavik.ui.FrameAnimation;

public class EventSpawner
{
	/**
	 * Handles codes 2001 to 2004; any other code falls through the switch and adds nothing. Each
	 * branch fixes the entity in place with zero velocity before adding it to the world. The final
	 * constructor argument is 2000 for both 2001 and 2002, while 2003 and 2004 pass their own
	 * code.
	 */
	public static void spawnEffect(int type, int x, int y)
	{
		switch (type)
		{
		case 2001:
		{
			FrameAnimation animation = new FrameAnimation(1);
			animation.addFrames(EffectAnimations.collectFrames, 400);
			AnimatedEntity effect = new AnimatedEntity(animation, 0, 0, WormLevel.playArea, 3, 2000);
			effect.setAnimation(0, true, 1);
			effect.setPosition(x, y);
			effect.setVelocity(0, 0);
			// The effect branches all set drawPass to -1 before adding the actor.
			effect.drawPass = -1;
			WormLevel.world.addActor(effect);
			break;
		}
		case 2002:
		{
			FrameAnimation animation = new FrameAnimation(1);
			animation.addFrames(EffectAnimations.growFrames, 500);
			AnimatedEntity effect = new AnimatedEntity(animation, 0, 0, WormLevel.playArea, 3, 2000);
			effect.setAnimation(0, true, 1);
			effect.setPosition(x, y);
			effect.setVelocity(0, 0);
			effect.drawPass = -1;
			WormLevel.world.addActor(effect);
			break;
		}
		// Picks one of four death animations from WormLevel.angle in degrees: 45 to 135 gives
		// right, -45 to 45 up, -135 to -45 left, and the two ends beyond plus or minus 135 give
		// down. Shared boundaries go to the first branch that matches, so exactly 45 and 135 take
		// the right frames, -45 takes up and -135 takes left. An angle outside -180 to 180 matches
		// no branch and adds no effect.
		case 2003:
			if (WormLevel.angle >= 45.0F && WormLevel.angle <= 135.0F)
			{
				FrameAnimation animation = new FrameAnimation(1);
				animation.addFrames(EffectAnimations.deadRightFrames, 200);
				AnimatedEntity effect = new AnimatedEntity(animation, 0, 0, WormLevel.playArea, 3, 2003);
				effect.setAnimation(0, true, 15);
				effect.setPosition(x, y);
				effect.setVelocity(0, 0);
				effect.drawPass = -1;
				WormLevel.world.addActor(effect);
			}
			else if (WormLevel.angle >= -45.0F && WormLevel.angle <= 45.0F)
			{
				FrameAnimation animation = new FrameAnimation(1);
				animation.addFrames(EffectAnimations.deadUpFrames, 200);
				AnimatedEntity effect = new AnimatedEntity(animation, 0, 0, WormLevel.playArea, 3, 2003);
				effect.setAnimation(0, true, 15);
				// The up variant is drawn 13 pixels toward negative y and the left variant 13
				// pixels toward negative x; right and down use the given point unchanged.
				effect.setPosition(x, y - 13);
				effect.setVelocity(0, 0);
				effect.drawPass = -1;
				WormLevel.world.addActor(effect);
			}
			else if (WormLevel.angle >= -135.0F && WormLevel.angle <= -45.0F)
			{
				FrameAnimation animation = new FrameAnimation(1);
				animation.addFrames(EffectAnimations.deadLeftFrames, 200);
				AnimatedEntity effect = new AnimatedEntity(animation, 0, 0, WormLevel.playArea, 3, 2003);
				effect.setAnimation(0, true, 15);
				effect.setPosition(x - 13, y);
				effect.setVelocity(0, 0);
				effect.drawPass = -1;
				WormLevel.world.addActor(effect);
			}
			else if (WormLevel.angle >= -180.0F && WormLevel.angle <= -135.0F || WormLevel.angle >= 135.0F && WormLevel.angle <= 180.0F)
			{
				FrameAnimation animation = new FrameAnimation(1);
				animation.addFrames(EffectAnimations.deadDownFrames, 200);
				AnimatedEntity effect = new AnimatedEntity(animation, 0, 0, WormLevel.playArea, 3, 2003);
				effect.setAnimation(0, true, 15);
				effect.setPosition(x, y);
				effect.setVelocity(0, 0);
				effect.drawPass = -1;
				WormLevel.world.addActor(effect);
			}
			break;

		case 2004:
		{
			FrameAnimation animation = new FrameAnimation(1);
			animation.addFrames(EffectAnimations.spawnFrames, 400);
			AnimatedEntity effect = new AnimatedEntity(animation, 0, 0, WormLevel.playArea, 3, 2004);
			effect.setAnimation(0, true, 10);
			effect.setPosition(x, y);
			effect.setVelocity(0, 0);
			effect.drawPass = -1;
			// The spawn effect records the enemy type chosen now, so the value is fixed when the
			// effect is created.
			effect.state = WormLevel.randomEnemyType();
			WormLevel.world.addActor(effect);
			break;
		}
		}
	}

	/**
	 * Types 0 to 16 each use frame 0 of their own food frame array; any other type adds nothing.
	 * Food is not given WormLevel.playArea but a Bounds from 0, 0 to 20 beyond the world's width
	 * and height, so a 480 by 320 world gives Bounds(0, 0, 500, 340). Its final constructor
	 * argument, 100, is the code resolveCollision pairs with 99 to reach onFoodEaten. Nothing here
	 * changes WormLevel.spawnedFoodCount, which onFoodEaten decrements.
	 */
	public static void spawnFood(int type, int x, int y)
	{
		switch (type)
		{
		case 0:
		{
			AnimatedEntity sprite = new AnimatedEntity(FoodAnimations.food0Frames[0], new Bounds(0, 0, WormLevel.world.getWidth() + 20, WormLevel.world.getHeight() + 20), 0, 100);
			sprite.setPosition(x, y);
			sprite.setVelocity(0, 0);
			WormLevel.world.addActor(sprite);
			break;
		}
		case 1:
		{
			AnimatedEntity sprite = new AnimatedEntity(FoodAnimations.food1Frames[0], new Bounds(0, 0, WormLevel.world.getWidth() + 20, WormLevel.world.getHeight() + 20), 0, 100);
			sprite.setPosition(x, y);
			sprite.setVelocity(0, 0);
			WormLevel.world.addActor(sprite);
			break;
		}
		case 2:
		{
			AnimatedEntity sprite = new AnimatedEntity(FoodAnimations.food2Frames[0], new Bounds(0, 0, WormLevel.world.getWidth() + 20, WormLevel.world.getHeight() + 20), 0, 100);
			sprite.setPosition(x, y);
			sprite.setVelocity(0, 0);
			WormLevel.world.addActor(sprite);
			break;
		}
		case 3:
		{
			AnimatedEntity sprite = new AnimatedEntity(FoodAnimations.food3Frames[0], new Bounds(0, 0, WormLevel.world.getWidth() + 20, WormLevel.world.getHeight() + 20), 0, 100);
			sprite.setPosition(x, y);
			sprite.setVelocity(0, 0);
			WormLevel.world.addActor(sprite);
			break;
		}
		case 4:
		{
			AnimatedEntity sprite = new AnimatedEntity(FoodAnimations.food4Frames[0], new Bounds(0, 0, WormLevel.world.getWidth() + 20, WormLevel.world.getHeight() + 20), 0, 100);
			sprite.setPosition(x, y);
			sprite.setVelocity(0, 0);
			WormLevel.world.addActor(sprite);
			break;
		}
		case 5:
		{
			AnimatedEntity sprite = new AnimatedEntity(FoodAnimations.food5Frames[0], new Bounds(0, 0, WormLevel.world.getWidth() + 20, WormLevel.world.getHeight() + 20), 0, 100);
			sprite.setPosition(x, y);
			sprite.setVelocity(0, 0);
			WormLevel.world.addActor(sprite);
			break;
		}
		case 6:
		{
			AnimatedEntity sprite = new AnimatedEntity(FoodAnimations.food6Frames[0], new Bounds(0, 0, WormLevel.world.getWidth() + 20, WormLevel.world.getHeight() + 20), 0, 100);
			sprite.setPosition(x, y);
			sprite.setVelocity(0, 0);
			WormLevel.world.addActor(sprite);
			break;
		}
		case 7:
		{
			AnimatedEntity sprite = new AnimatedEntity(FoodAnimations.food7Frames[0], new Bounds(0, 0, WormLevel.world.getWidth() + 20, WormLevel.world.getHeight() + 20), 0, 100);
			sprite.setPosition(x, y);
			sprite.setVelocity(0, 0);
			WormLevel.world.addActor(sprite);
			break;
		}
		case 8:
		{
			AnimatedEntity sprite = new AnimatedEntity(FoodAnimations.food8Frames[0], new Bounds(0, 0, WormLevel.world.getWidth() + 20, WormLevel.world.getHeight() + 20), 0, 100);
			sprite.setPosition(x, y);
			sprite.setVelocity(0, 0);
			WormLevel.world.addActor(sprite);
			break;
		}
		case 9:
		{
			AnimatedEntity sprite = new AnimatedEntity(FoodAnimations.food9Frames[0], new Bounds(0, 0, WormLevel.world.getWidth() + 20, WormLevel.world.getHeight() + 20), 0, 100);
			sprite.setPosition(x, y);
			sprite.setVelocity(0, 0);
			WormLevel.world.addActor(sprite);
			break;
		}
		case 10:
		{
			AnimatedEntity sprite = new AnimatedEntity(FoodAnimations.food10Frames[0], new Bounds(0, 0, WormLevel.world.getWidth() + 20, WormLevel.world.getHeight() + 20), 0, 100);
			sprite.setPosition(x, y);
			sprite.setVelocity(0, 0);
			WormLevel.world.addActor(sprite);
			break;
		}
		case 11:
		{
			AnimatedEntity sprite = new AnimatedEntity(FoodAnimations.food11Frames[0], new Bounds(0, 0, WormLevel.world.getWidth() + 20, WormLevel.world.getHeight() + 20), 0, 100);
			sprite.setPosition(x, y);
			sprite.setVelocity(0, 0);
			WormLevel.world.addActor(sprite);
			break;
		}
		case 12:
		{
			AnimatedEntity sprite = new AnimatedEntity(FoodAnimations.food12Frames[0], new Bounds(0, 0, WormLevel.world.getWidth() + 20, WormLevel.world.getHeight() + 20), 0, 100);
			sprite.setPosition(x, y);
			sprite.setVelocity(0, 0);
			WormLevel.world.addActor(sprite);
			break;
		}
		case 13:
		{
			AnimatedEntity sprite = new AnimatedEntity(FoodAnimations.food13Frames[0], new Bounds(0, 0, WormLevel.world.getWidth() + 20, WormLevel.world.getHeight() + 20), 0, 100);
			sprite.setPosition(x, y);
			sprite.setVelocity(0, 0);
			WormLevel.world.addActor(sprite);
			break;
		}
		case 14:
		{
			AnimatedEntity sprite = new AnimatedEntity(FoodAnimations.food14Frames[0], new Bounds(0, 0, WormLevel.world.getWidth() + 20, WormLevel.world.getHeight() + 20), 0, 100);
			sprite.setPosition(x, y);
			sprite.setVelocity(0, 0);
			WormLevel.world.addActor(sprite);
			break;
		}
		case 15:
		{
			AnimatedEntity sprite = new AnimatedEntity(FoodAnimations.food15Frames[0], new Bounds(0, 0, WormLevel.world.getWidth() + 20, WormLevel.world.getHeight() + 20), 0, 100);
			sprite.setPosition(x, y);
			sprite.setVelocity(0, 0);
			WormLevel.world.addActor(sprite);
			break;
		}
		case 16:
		{
			AnimatedEntity sprite = new AnimatedEntity(FoodAnimations.food16Frames[0], new Bounds(0, 0, WormLevel.world.getWidth() + 20, WormLevel.world.getHeight() + 20), 0, 100);
			sprite.setPosition(x, y);
			sprite.setVelocity(0, 0);
			WormLevel.world.addActor(sprite);
			break;
		}
		}
	}


	/**
	 * Every call slows the level, including calls with an unknown type: both speeds drop by 0.15
	 * with a floor of 1.0, and the counter and last spawn time are updated before the type is
	 * checked. Example: moveSpeed 1.1 becomes 0.95, which is clamped to 1.0.
	 */
	public static void spawnEnemy(int type, int x, int y)
	{
		WormLevel.moveSpeed -= 0.15F;
		WormLevel.moveSpeed = (WormLevel.moveSpeed <= 1.0F ? 1.0F : WormLevel.moveSpeed);
		WormLevel.turnSpeed -= 0.15F;
		WormLevel.turnSpeed = (!(WormLevel.turnSpeed <= 1.0F) ? WormLevel.turnSpeed : 1.0F);
		WormLevel.enemiesSpawned++;
		WormLevel.lastEnemySpawnTime = Device.getTimeMillis();
		// Only codes 3000 to 3003 create an enemy. Each passes its own code as the final
		// constructor argument, which is the same set of codes that resolveCollision treats as
		// ending the game when paired with 99.
		switch (type)
		{
		case 3000:
		{
			FrameAnimation animation = new FrameAnimation(1);
			animation.addFrames(EnemyAnimations.frames0, 1000);
			AnimatedEntity enemy = new AnimatedEntity(animation, 0, 0, WormLevel.playArea, 2, 3000);
			// Enemies move at (3, 3) from the start and begin with state 0.
			enemy.setAnimation(0, true, -1);
			enemy.setPosition(x, y);
			enemy.setVelocity(3, 3);
			enemy.state = 0;
			WormLevel.world.addActor(enemy);
			break;
		}
		case 3001:
		{
			FrameAnimation animation = new FrameAnimation(1);
			animation.addFrames(EnemyAnimations.frames1, 1000);
			AnimatedEntity enemy = new AnimatedEntity(animation, 0, 0, WormLevel.playArea, 2, 3001);
			enemy.setAnimation(0, true, -1);
			enemy.setPosition(x, y);
			enemy.setVelocity(3, 3);
			enemy.state = 0;
			WormLevel.world.addActor(enemy);
			break;
		}
		case 3002:
		{
			FrameAnimation animation = new FrameAnimation(1);
			animation.addFrames(EnemyAnimations.frames2, 1000);
			AnimatedEntity enemy = new AnimatedEntity(animation, 0, 0, WormLevel.playArea, 2, 3002);
			enemy.setAnimation(0, true, -1);
			enemy.setPosition(x, y);
			enemy.setVelocity(3, 3);
			enemy.state = 0;
			WormLevel.world.addActor(enemy);
			break;
		}
		case 3003:
		{
			FrameAnimation animation = new FrameAnimation(1);
			animation.addFrames(EnemyAnimations.frames3, 1000);
			AnimatedEntity enemy = new AnimatedEntity(animation, 0, 0, WormLevel.playArea, 2, 3003);
			enemy.setAnimation(0, true, -1);
			enemy.setPosition(x, y);
			enemy.setVelocity(3, 3);
			enemy.state = 0;
			WormLevel.world.addActor(enemy);
			break;
		}
		}
	}


	/**
	 * Dispatches on the type pair in either order. The entity with 99 is always passed
	 * first. 99 with 100 goes to onFoodEaten, and 99 with any of 3000–3003 goes to
	 * onGameOver. Every path returns false, including pairs not listed.
	 */
	public static boolean resolveCollision(AnimatedEntity first, AnimatedEntity second)
	{
		// The tiers are tested in order, each checking the pair both ways round. Example:
		// first.type 3002 with second.type 99 fails the food, 3000 and 3001 tiers, matches the
		// fourth and calls onGameOver(second, first). Two entities of type 99, or food with an
		// enemy, match no tier and reach the final false.
		return first.type == 99 && second.type == 100 || first.type == 100 && second.type == 99 ? (
				first.type == 99 ? onFoodEaten(first, second) : onFoodEaten(second, first)
		) : (first.type == 99 && second.type == 3000 || first.type == 3000 && second.type == 99 ? (
				first.type == 99 ? onGameOver(first, second) : onGameOver(second, first)
		) : (first.type == 99 && second.type == 3001 || first.type == 3001 && second.type == 99 ? (
				first.type == 99 ? onGameOver(first, second) : onGameOver(second, first)
		) : (first.type == 99 && second.type == 3002 || first.type == 3002 && second.type == 99 ? (
				first.type == 99 ? onGameOver(first, second) : onGameOver(second, first)
		) : (first.type == 99 && second.type == 3003 || first.type == 3003 && second.type == 99 ? (
				first.type == 99 ? onGameOver(first, second) : onGameOver(second, first)
		) : (
				false
		)))));
	}

	/**
	 * Plays two sounds, shows the 2001 effect at the eaten entity's left and top bounds cast to
	 * int, removes that entity from the world and adds 100 to the score, setting eatFlash and
	 * stamping eatTime with the device clock. The respawn timer is set to 5 and the player
	 * switches to animation 1 on every call, whether or not the level advanced.
	 */
	public static boolean onFoodEaten(AnimatedEntity head, AnimatedEntity target)
	{
		GameApp.playSound(306);
		Device.playSound(25);
		spawnEffect(2001, (int)target.bounds.left, (int)target.bounds.top);
		WormLevel.world.removeActor(target);
		WormLevel.spawnedFoodCount--;
		WormLevel.score += 100;
		WormLevel.eatFlash = true;
		WormLevel.eatTime = Device.getTimeMillis();
		// When spawnedFoodCount reaches zero or below, the level advances, foods and an enemy are
		// spawned, and levelReached takes the new level number.
		if (WormLevel.spawnedFoodCount <= 0)
		{
			// Order matters here: level is incremented before spawnFoods and spawnEnemies run, so
			// both run with the new WormLevel.level, and levelReached copies it only after they
			// return.
			WormLevel.level++;
			WormLevel.spawnFoods();
			WormLevel.spawnEnemies();
			WormLevel.levelReached = WormLevel.level;
		}

		WormLevel.respawnTimer = 5;
		WormLevel.player.setAnimation(1, false, -1);
		return false;
	}

	/**
	 * The death effect is placed at the head's left and top bounds, and spawnEffect with 2003 then
	 * chooses its direction and offset from WormLevel.angle. Both gameOver and finished are set,
	 * and the player name is written to preferences on this first call even when no high score is
	 * set.
	 */
	public static boolean onGameOver(AnimatedEntity head, AnimatedEntity enemy)
	{
		// gameOver makes the sequence run once, so later collisions with enemies only return
		// false.
		if (!WormLevel.gameOver)
		{
			Device.playSound(300);
			WormLevel.deathTint = true;
			WormLevel.deathShakePending = true;
			GameApp.playSound(305);
			spawnEffect(2003, (int)head.bounds.left, (int)head.bounds.top);
			WormLevel.gameOver = true;
			WormLevel.finished = true;
			Preferences.putString("playerName", GameApp.playerName);
			// The comparison uses >=, so a tie also rewrites the stored value; the preference
			// holds the score as decimal text, for example 1200 is saved as "1200".
			if (WormLevel.score >= GameApp.instance.highScore)
			{
				GameApp.instance.highScore = WormLevel.score;
				Preferences.putString("highScore", Integer.toString(WormLevel.score));
			}
		}

		return false;
	}
}

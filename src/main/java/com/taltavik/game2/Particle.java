/*
 * Holds one particle's image, optional shadow, motion and remaining life. Each update moves it by
 * its velocity, turns it by spin and recomputes lifePercent. render uses that percent divided by
 * 100 as the scale and the share of life left as alpha, so the particle shrinks and fades as its
 * life runs out.
 */
package com.taltavik.game2;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game3.Texture2;

public class Particle {
	public Texture2 image;		// image
	public Texture2 shadowImage;		// shadow image
	public Vector22 position;		// current location
	public Vector22 velocity;		// current velocity
	public float rotation;		// current rotation
	public float spin;
	public int zIndex;			// Z position of the particle
	public float lifePercent;		// current state of the particle
	public int remainingLife;			// time for the particle to change state
	public int totalLife;			// initial life of the particle
	public byte flipX;
	public byte flipY;
	public int colorR;
	public int colorG;
	public int colorB;
	
	public Particle(Texture2 image, Texture2 shadowImage, Vector22 position,
			Vector22 velocity, float rotation, float spin, int zIndex,
			float lifePercent, int lifeCycles, byte flipX, byte flipY, int colorR,
			int colorG, int colorB) {
		
		this.image = image;
		this.shadowImage = shadowImage;
		this.position = new Vector22(position);
		this.velocity = new Vector22(velocity);
		this.rotation = rotation;
		this.spin = spin;
		this.zIndex = zIndex;
		this.lifePercent = lifePercent;
		this.remainingLife = lifeCycles;
		this.totalLife = lifeCycles;
		this.flipX = flipX;
		this.flipY = flipY;
		this.colorR = colorR;
		this.colorG = colorG;
		this.colorB = colorB;
	}
	
	public void update() {
		remainingLife--;
		position.x = (position.x + velocity.x);
		position.y = (position.y + velocity.y);
		rotation += spin;
		// Integer arithmetic: 7 of 30 cycles left gives 700 / 30 = 23. totalLife must be non-zero,
		// and nothing stops remainingLife going below zero after expiry.
		lifePercent = 100 * remainingLife / totalLife;
	}
	
	public void render(PolygonSpriteBatch batch) {
			
			if(shadowImage != null)
			{
				// Offsets the shadow by half the size difference so it centres on the image: a 40
				// px shadow over a 32 px image starts 4 px left and up.
				float x = (position.x - ((shadowImage.getWidth() - image.getWidth()) / 2));
				float y = (position.y - ((shadowImage.getHeight() - image.getHeight()) / 2));
				Vector22 pivot = new Vector22(shadowImage.getWidth() / 2, shadowImage.getHeight() / 2);
				// Alpha follows life left: 15 of 30 cycles gives 255 * 15 / 30 = 127.
				Texture2.draw(batch, shadowImage, x, y, pivot.x, pivot.y, rotation, lifePercent/100, lifePercent/100, ((255 * remainingLife) / totalLife));
				

				
			}
			

		// Pivot at the image centre, so rotation and scaling happen about the middle.
		Vector22 pivot = new Vector22(image.getWidth() / 2, image.getHeight() / 2);
		
		// While eatFlash is set, every particle is tinted pure green instead of its own colour.
		if (WormLevel.eatFlash) {
			Texture2.draw(batch, image, (int)position.x, (int)position.y, 0, 0, image.getWidth(), image.getHeight(), 0, 255, 0, (255 * remainingLife / totalLife), pivot.x, pivot.y, rotation, lifePercent/100, lifePercent/100);
		}
		else 
		{
			Texture2.draw(batch, image, (int)position.x, (int)position.y, 0, 0, image.getWidth(), image.getHeight(), colorR, colorG, colorB, (255 * remainingLife / totalLife), pivot.x, pivot.y, rotation, lifePercent/100, lifePercent/100);
			
		}		
		
	}

} // end Particle class

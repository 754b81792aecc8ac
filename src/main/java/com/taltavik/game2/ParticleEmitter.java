/*
 * Spawns and ages a list of Particle objects that share an origin, velocity and look. update(true)
 * adds one particle and steps every live one, dropping those whose remainingLife is zero or below,
 * and draw renders the survivors. With a non-negative emitInterval the emitter is active for 10 ×
 * emitInterval ms after construction, then only ages what remains and clears the list once it is
 * empty. Random colour and per-axis random velocity are applied as each particle is created.
 */
package com.taltavik.game2;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game3.Device;
import com.taltavik.game3.Texture2;

import java.util.Vector;

public class ParticleEmitter
{
	/**
	 * Kept in creation order, which is also the order draw renders them in.
	 */
	private	Vector<Particle>	particles;
	public int lifeCycles;
	public Texture2	texture;
	public Vector22	origin;
	public Vector22	velocity;
	public float	lifePercent;
	public float	rotation;
	public float	spin;
	public int	zIndex;
	public Texture2	secondaryTexture;
	/**
	 * Negative means no time limit; lastEmitTime is set once in the constructor and never moved
	 * afterwards.
	 */
	private long	emitInterval;
	private	long	lastEmitTime;
	boolean randomColor;
	private boolean randomX;
	private boolean randomY;
	private int maxX;
	private int minX;
	private int maxY;
	private int minY;

	public	ParticleEmitter(Texture2 texture, Texture2 secondaryTexture, Vector22 origin, Vector22 velocity, float rotation, float spin, int zIndex, float lifePercent, int lifeCycles) {
		this(texture, secondaryTexture, origin, velocity, rotation, spin, zIndex, lifePercent, lifeCycles, -1, false);
	}

	public	ParticleEmitter(Texture2 texture, Texture2 secondaryTexture, Vector22 origin, Vector22 velocity, float rotation, float spin, int zIndex, float lifePercent, int lifeCycles, long emitInterval, boolean randomColor) {
		// Random velocity is off here, so the min and max taken from velocity only feed the
		// collapsed ranges below.
		this(texture, secondaryTexture, origin, velocity, rotation, spin, zIndex, lifePercent, lifeCycles, emitInterval, randomColor, false, false, (int)velocity.x, (int)velocity.y, (int)velocity.x, (int)velocity.y);
	}

	public	ParticleEmitter(Texture2 texture, Texture2 secondaryTexture, Vector22 origin, Vector22 velocity, float rotation, float spin, int zIndex, float lifePercent, int lifeCycles, long emitInterval, boolean randomColor, boolean randomX, boolean randomY, int minX, int maxX, int minY, int maxY) {
		this.texture  =  texture;
		this.secondaryTexture  =  secondaryTexture;
		this.origin  =  origin;
		this.velocity  =  velocity;
		this.rotation  =  rotation;
		this.spin  =  spin;
		this.zIndex  =  zIndex;
		this.lifePercent  =  lifePercent;
		this.lifeCycles  =  lifeCycles;
		this.randomColor  =  randomColor;
		particles  =  new Vector<>();
		this.emitInterval = emitInterval;
		this.randomX = randomX;
		this.randomY= randomY;
		// An axis keeps its range only if it is random and its ends differ; otherwise both ends
		// become the min, with 0 turned into 1. Example: 0 and 0 give 1 and 1.
		if (randomX  &&  minX != maxX){
			this.minX= minX;
			this.maxX= maxX;
		} else {
			minX= (minX == 0? +1 : minX);
			this.maxX= minX;
			this.minX= minX;
		}
		if (randomY  &&  minY != maxY){
			this.minY= minY;
			this.maxY= maxY;
		} else {
			minY= (minY == 0? +1 : minY);
			this.maxY= minY;
			this.minY= minY;
		}
		lastEmitTime = Device.currentTime();
	}

	public void update(boolean emit) {
		// Example: an emitInterval of 60 emits for 600 ms; after that emit is ignored and the
		// existing particles run out.
		if(emitInterval < 0l){
			updateParticles(emit);
		} else if(lastEmitTime + 10*emitInterval >= Device.currentTime()){
			updateParticles(emit);
		} else if(!particles.isEmpty()){
			updateParticles(false);
		} else {
			clear();
		}
	}
	private void updateParticles(boolean emit){
		if(emit){
			// Each call with emit set spawns exactly one particle.
			for(int i = 0; i < 1; i++) {
				Particle p  =  createParticle();
				particles.add(p);
			}
		}
		// i-- after a removal revisits the index that now holds the next particle, so none is
		// skipped.
		for(int i = 0; i < particles.size(); i++) {
			Particle p  =  particles.elementAt(i);
			p.update();
			if(p.remainingLife <= 0) {
				particles.removeElementAt(i);
				i--;
			}
		}	
	}
	
	private Particle createParticle() {
		int r = 255, g = 255, b = 255;
		if (randomColor) {
			r = Device.random(0, 255);
			g = Device.random(0, 255);
			b = Device.random(0, 50);
		}
		// Writes into the shared velocity object passed to each new Particle. A negative max
		// replaces the random draw, so a range of 0 to -7 always gives -7.
		if (randomX) {
			velocity.x = Device.random(minX, Math.abs( maxX ));
			if (maxX < 0){
				velocity.x = maxX;
			}
		}
		if (randomY) {
			velocity.y = Device.random(minY, Math.abs( maxY ));
			if (maxY < 0){
				velocity.y = maxY;
			}
		}

		return new Particle(texture, secondaryTexture, origin, velocity, rotation, spin, zIndex, lifePercent, lifeCycles, (byte)1, (byte)1, r, g, b);
	}
	
	public void draw(PolygonSpriteBatch g) {
		// Uses the same time test as update, so both switch to aging-only at the same moment.
		if(emitInterval < 0){
			drawParticles(g);
		} else if(lastEmitTime + 10*emitInterval >= Device.currentTime()){
			drawParticles(g);
		} else if(!particles.isEmpty()){
			drawParticles(g);
		} else {
			clear();
		}
	}
	private void drawParticles(PolygonSpriteBatch g){

		for(int i = 0; i < particles.size(); i++) {
			Particle p  =  particles.elementAt(i);
			p.render(g);
		}
	}

	public void clear(){
		particles.removeAllElements();
	}
}

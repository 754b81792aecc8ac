/*
 * Shows a global high-score table fetched from a remote server. The constructor sets the flags,
 * loads the textures, places the buttons, waits until a UUID exists and then starts a background
 * thread. That thread's request callback parses the reply and moves the screen from loading to
 * either showing scores or connection failed. paint draws whichever of those states is set.
 * Touches on the back or no button only set exitPending, which update turns into a state change,
 * and unload frees the textures and the shared font glyphs.
 */
package com.taltavik.ui;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.analytics.AnalyticsManager;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameScreen;
import com.taltavik.game.Position;
import com.taltavik.game2.GameMain;
import com.taltavik.game2.TargetLock;
import com.taltavik.game3.Debug;
import com.taltavik.game3.Device;
import com.taltavik.game3.GameApp;
import com.taltavik.game3.KeyValueStore;
import com.taltavik.game3.MessageCallback;
import com.taltavik.game3.Preferences;
import com.taltavik.game3.Texture2;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

@SuppressWarnings("unused")
public class ScoreView extends GameScreen implements Runnable{
	private Texture2 backButton;	
	private Texture2 yesButton;
	private Texture2 noButton;
	private Texture2 background; 
	private float timer;
	/**
	 * The three state flags are written by the request callback and read by paint; downloadScores
	 * and retryDownload reset them to loading.
	 */
	private boolean connectionFailed;
	private boolean loading;
	private boolean showingScores;
	private String[] names;
	private String[] scores;
	private String rank;
	private Position yesButtonPos;
	private Position backButtonPos ;
	/**
	 * Set by onPause so that the state change runs inside update rather than inside the input
	 * handler.
	 */
	private boolean exitPending;
	public ScoreView() 
	{
		Debug.print("score view selected ", (short) 1);
		// Analytics failures are only logged, so the screen still opens.
		try
		{
			KeyValueStore<String, String> parameter = new KeyValueStore<>();
			parameter.put("Launch Count ", Preferences.get("launchCount"));
			AnalyticsManager.logEvent("ViewScores", parameter, false);
		}
		catch (Exception e)
		{
			Debug.print("Error While Creating Analytics View Scores Event");
		}
		// Order matters: initPositions reads button sizes from the textures loadImages creates,
		// the request sends the UUID that waitForUuid waits for, and onEnter uses backButtonPos.
		initFields();
		loadImages();
		initPositions();
		waitForUuid();
		downloadScores();
		FontRenderer.loadGlyphs();
		onEnter();
		GameApp.pauseMusic();
	}

	private void initPositions()
	{
		Position menuButtonPos = new Position(0, GameManager.screenHeight-backButton.getHeight());
		// Places the yes button in the bottom-right corner and the back button in the bottom-left,
		// offset by each texture's size.
		yesButtonPos = new Position(GameManager.screenWidth-yesButton.getWidth(), GameManager.screenHeight-yesButton.getHeight());
		backButtonPos = new Position(0, GameManager.screenHeight-backButton.getHeight());
		Position soundPos = new Position(GameManager.screenWidth/2-GameManager.screenWidth/2, GameManager.screenHeight/2-GameManager.screenHeight/2);
	}

	@Override
	public void onEnter() 
	{
		// Resets target selection so the back button is the only target.
		TargetLock.unlock();
		TargetLock.clearTargets();
		backButtonPos.setSizeFrom(backButton, true);
		TargetLock.addTarget(backButtonPos);
	}

	@Override
	public void update() 
	{
		if(exitPending)
		{
			exitPending = false;
			exitToMenu();
		}
	}

	private void exitToMenu() 
	{
		GameApp.playSelectSound();
		GameMain.changeState(205);
	}
	
	@Override
	public void paintGUI(PolygonSpriteBatch canvas) {

	}

	@Override
	public void paint(PolygonSpriteBatch spriteBatch, float gameTime) 
	{
		Texture2.drawImage(spriteBatch, background, 0, 0);
		// Centring uses measureText's 17 pixels per character, so the 16-character title starts
		// 136 pixels left of the screen centre.
		FontRenderer.drawText(spriteBatch, "Global Hi-scores", GameManager.screenWidth/2-FontRenderer.measureText("Global hi-scores")/2, GameManager.screenHeight/30);
		if(loading)
		{
			// The back button stays visible while loading, so the player can leave before a reply
			// arrives.
			FontRenderer.drawText(spriteBatch, "Loading...", GameManager.screenWidth/2-FontRenderer.measureText("Loading...")/2, GameManager.screenHeight/2-FontRenderer.getLineHeight());
			Texture2.drawImage(spriteBatch, backButton, backButtonPos.x, backButtonPos.y);
		}
		else if(connectionFailed)
		{
			FontRenderer.drawText(spriteBatch, "Connection Failed...", GameManager.screenWidth/2-FontRenderer.measureText("Connection Failed...")/2, GameManager.screenHeight/2);
			FontRenderer.drawText(spriteBatch, "Retry ?", GameManager.screenWidth/2-FontRenderer.measureText("Retry ?")/2, GameManager.screenHeight/2+FontRenderer.getLineHeight()+10);
			// Drawn in the bottom-left, the region that the third hit test in pointerDragged
			// checks.
			Texture2.drawImage(spriteBatch, noButton, 0, GameManager.screenHeight-noButton.getHeight());
			Texture2.drawImage(spriteBatch, yesButton, (int)yesButtonPos.x, (int)yesButtonPos.y);
		}
		else if(showingScores)
		{
			Texture2.drawImage(spriteBatch, backButton, backButtonPos.x, backButtonPos.y);
			// Draws the first 20 parsed entries in rows 30 pixels apart, below the title line.
			for(int i=0; i<20; i++)
			{
			if(i<9){
				// Ranks 1 to 9 get a leading space so their dots sit closer to where the dots of
				// two-digit ranks fall.
				FontRenderer.drawText(spriteBatch, " "+(i+1)+".", GameManager.screenWidth/8-34, GameManager.screenHeight/30+FontRenderer.getLineHeight()+20+i*30);
				FontRenderer.drawText(spriteBatch, names[i], GameManager.screenWidth/6, GameManager.screenHeight/30+FontRenderer.getLineHeight()+20+i*30);
				FontRenderer.drawText(spriteBatch, scores[i], GameManager.screenWidth*2/3, GameManager.screenHeight/30+FontRenderer.getLineHeight()+20+i*30);
			   }
			  else {
					FontRenderer.drawText(spriteBatch, (i+1)+".", GameManager.screenWidth/8-34, GameManager.screenHeight/30+FontRenderer.getLineHeight()+20+i*30);
					FontRenderer.drawText(spriteBatch, names[i], GameManager.screenWidth/6, GameManager.screenHeight/30+FontRenderer.getLineHeight()+20+i*30);
					FontRenderer.drawText(spriteBatch, scores[i], GameManager.screenWidth*2/3, GameManager.screenHeight/30+FontRenderer.getLineHeight()+20+i*30);
				   }
			}
			// Shows "NA" from initFields until a reply has been parsed.
			FontRenderer.drawText(spriteBatch, "Your rank: "+rank, GameManager.screenWidth/2-FontRenderer.measureText("Your rank: "+rank)/2, GameManager.screenHeight*5/6+FontRenderer.getLineHeight());
		}
	}

	@Override
	public void keyPressed(int keyCode) 
	{

	}

	@Override
	public void keyReleased(int keyCode) 
	{

	}

	@Override
	public void pointerDragged(int pointer, int x, int y) 
	{
		// The bounds are strict, so a touch exactly on an edge misses. The back test comes first
		// and applies in every state, while the yes and no tests apply only after a failed
		// connection.
		if(x>backButtonPos.x && x<backButtonPos.x+backButton.getWidth() && y>backButtonPos.y && y<backButtonPos.y+backButton.getHeight())
		{
			onPause();
		}
		else if(connectionFailed && x>GameManager.screenWidth-yesButton.getWidth() && x<GameManager.screenWidth && y>GameManager.screenHeight-yesButton.getHeight() && y<GameManager.screenHeight)
		{
			retryDownload();
		}
		else if(connectionFailed && x>0 && x<noButton.getWidth() && y>GameManager.screenHeight-yesButton.getHeight() && y<GameManager.screenHeight)
		{
			onPause();
		}
	}

	private void retryDownload() 
	{
		GameApp.playSelectSound();
		// downloadScores resets the same flags again and starts a fresh request thread.
		loading = true;
		connectionFailed = false;
		downloadScores();
	}

	@Override
	public void pointerPressed(int pointer, int x, int y) 
	{

	}

	@Override
	public void pointerReleased(int pointer, int x, int y) 
	{

	}

	@Override
	public void onPause() 
	{
		// Only sets the flag; update performs the exit on its next call.
		exitPending = true;
	}

	@Override
	public void handleUserSelection(int choice, int layer) 
	{ 

	}

	@Override
	public void onResume() 
	{ 
		GameApp.stopMusic();
	}
	@Override
	public void onBackKey() 
	{
		GameApp.resumeMusic();
	}

	@Override
	public void unload() 
	{
		releaseImages();
		names = null;
		scores = null;
		rank = null;
		yesButtonPos = null;
		backButtonPos = null;
		// FontRenderer state is static, so this frees the font for every other user of it as well.
		FontRenderer.unloadGlyphs();
	}

	private void loadImages() 
	{
		backButton = new Texture2("MrWorm_wvga/back_button.png");
		yesButton = new Texture2("MrWorm_wvga/yes.png");
		noButton = new Texture2("MrWorm_wvga/no.png");
		background = new Texture2("MrWorm_wvga/worm/bg.png");
	}


	private void releaseImages() 
	{
		disposeImage(backButton);
		disposeImage(noButton);
		disposeImage(yesButton);
		disposeImage(background);
		backButton = null;
		yesButton = null;
		noButton = null;
		background = null;
	}

	private void disposeImage(Texture2 image) 
	{
		if(image != null)
		{
			image.dispose();
		}
	}

	private void initFields() 
	{
		timer = Device.getTime();
		connectionFailed = false;
		loading = true;
		showingScores = false;
		// Room for 50 entries; parseScores fills the first 30 and paint reads the first 20.
		names = new String[50];
		scores = new String[50];
		rank = "NA";
	}

	private void waitForUuid() 
	{
		// Spins on the calling thread, feeding random screen coordinates to collectUuidSeed until
		// GameManager reports the UUID ready, so construction cannot finish before then.
		while(!GameManager.uuidReady)
		{
			GameManager.instance.collectUuidSeed(Device.random(GameManager.screenWidth), Device.random(GameManager.screenHeight));
		}
		Debug.print("done checking UUID: "+GameManager.uuid);
	}

	public void downloadScores() 
	{
	     Debug.print("downloadingScores");
		connectionFailed = false;
		showingScores = false;
		loading = true;
		// The screen itself is the Runnable, so each call starts a new thread that runs run.
		new Thread(this).start();
	}

	@Override
	public void run()
	{
		postScoreRequest();        
	}

	private void postScoreRequest() 
	{
		// Only the player name is URL-encoded; the UUID and the high score are appended as they
		// are.
		String postData = "?"
				+"UUID="+Preferences.get("UUID")+"&"
				+"fname="+URLEncoder.encode(GameApp.playerName, StandardCharsets.UTF_8)+"&"
				+"score="+GameApp.instance.highScore; 
		Debug.print("postData: "+postData);

		// The scoreserver.url system property, when set, replaces the built-in server address.
		Device.sendRequest(System.getProperty("scoreserver.url", "http://www.scoreserver.example/scores/MrWorm.php")+postData, null, new MessageCallback() 
		{
			@Override
			public void onMessage(String message) 
			{
				Debug.print("response:"+message);
				try
				{
					// The flags are set from whatever thread delivers the reply, and a null
					// message counts as a failed connection.
					if(message != null)
					{
						parseScores(message);
						connectionFailed = false;
						showingScores = true;
						loading = false;
					}
					else
					{
						connectionFailed = true;
						loading = false;
						showingScores = false;
					} 
				}
				catch(Exception e)
				{
					// A reply that parseScores cannot read throws from substring and is shown as a
					// connection failure, for example one with fewer than 30 entries, where
					// indexOf returns -1.
					connectionFailed = true;
					loading = false;
					showingScores = false;
				}
			}
		});
	}

	// The response is a list of "name|score|" pairs followed by "rank|"
	private void parseScores(String response) 
	{
		// Each pass reads up to the next bar as a name, then up to the following bar as a score:
		// for "Al|10|Bo|7|...", the first pass gives Al and 10 and moves start to 6, just past the
		// second bar.
		int start = 0;
		for(int index = 0; index < 30; index++)
		{
			names[index] = response.substring(start, response.indexOf("|", start));
			int scoreStart = response.indexOf("|", start) + 1;
			scores[index] = response.substring(scoreStart, response.indexOf("|", scoreStart));
			start = response.indexOf("|", scoreStart) + 1;
		}
		// After 30 pairs, the next bar-terminated field is read as the player's rank.
		rank = response.substring(start, response.indexOf("|", start));
	}

	@Override
	public void handleSwipe(int direction, int pointer) {
		
	}

}

/*
 * Builds the game's title screen as a cocos2d layer: a sky and hill backdrop, clouds and balloons
 * animated by NKActionUtils, the title, the best score from NKRanking, and menus for how-to,
 * start, leaderboard and developer apps. When built with a Context and the SharedPreferences flag
 * is still unset, a dark overlay with a how-to image covers the screen, and while it is shown
 * _isDisplayHowto makes every button handler do nothing. The first touch removes the overlay and
 * stores the flag; icon loading and AppNotifier start then, or in onEnterTransitionDidFinish if
 * there was no overlay. Icon content arrives through the IconHandler callbacks, each filling one
 * of four slots with a menu and a label that are tracked in _iconMenus and by tag. onExit stops
 * the loader and drops it.
 */
package jp.zalleno.android.ishitsumizoku.layer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.MotionEvent;

import com.amoad.amoadsdk.AMoAdSdkWallActivity;

import jp.zalleno.android.ishitsumizoku.MainActivity;
import jp.zalleno.android.ishitsumizoku.model.NKRanking;
import jp.zalleno.android.ishitsumizoku.util.NKActionUtils;
import jp.zalleno.android.ishitsumizoku.util.NKDeviceDirector;
import jp.zalleno.android.ishitsumizoku.util.NKSpriteConvertor;
import jp.maru.android.appnotifier.AppNotifier;
import jp.maru.mrd.IconContent;
import jp.maru.mrd.IconHandler;
import jp.maru.mrd.IconLoader;
import jp.maru.scorecenter.ScoreCenter;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class NKTopLayer extends NKLayerAbstract implements NKBacktoTopInterface, IconHandler<Integer> {
    /**
     * Z-orders passed to addChild, where higher values draw on top: the first-run overlay (11)
     * covers the menus (10), the title (9) and the best-score box (8), and the icon menus and
     * labels (99) sit above all of them.
     */
    public final static int INDEX_SKY      = 1;
    public final static int INDEX_CLOUD    = 2;
    public final static int INDEX_BALLOON  = 3;
    public final static int INDEX_HILL1    = 7;
    public final static int INDEX_HILL2    = 6;
    public final static int INDEX_HILL3    = 5;
    public final static int INDEX_HILL4    = 4;
    public final static int INDEX_MENU     = 10;
    public final static int INDEX_INITIAL_STARTUP    = 11;
    public final static int INDEX_BESTSCORE    = 8;
    public final static int INDEX_TITLE    = 9;
    public final static float ICON_WIDTH     = 114.0f;
    public final static int INDEX_ASTERISK_ICON    = 99;
    public final static int INDEX_ASTERISK_LABEL   = 99;
    
    /**
     * The preference file and key hold the first-run flag; a missing key reads as NOT_YET, so a
     * fresh install shows the overlay.
     */
    private final static String PREFERENCE = "jp.zalleno.android.ishitsumizoku.initial-startup";
    private final static String KEY_FOR_INITIAL_STARTUP = "doInitialized";
    private final static int VALUE_FOR_INITIAL_STARTUP_NOT_YET = 0;
    private final static int VALUE_FOR_INITIAL_STARTUP_DONE = 1;
    
    /**
     * The cell size of each glyph in number_verysmall.png, also used to centre the score
     * vertically inside its box.
     */
    public final static int ATLAS_WIDTH = 22;
    public final static int ATLAS_HEIGHT = 30;
    
    /**
     * The slot id 0..3 is added to these bases, so icon menus get tags 9999..10002 and labels get
     * 19999..20002, and the two ranges never collide.
     */
    public final static int TAG_ASTERISK_ICON  = 9999;
    public final static int TAG_ASTERISK_LABEL = 19999;

    /**
     * True only while the first-run overlay is on screen; the selector methods test it so the
     * buttons under the overlay do nothing.
     */
    private boolean _isDisplayHowto = false;

    private IconLoader<Integer> _iconLoader;
	/**
	 * One menu per loader slot, indexed by the same 0..3 ids registered in _initAstersk; a
	 * non-null entry means that slot's icon is currently added as a child.
	 */
	private final CCMenu[] _iconMenus = new CCMenu[4];
    
    /**
     * Set only by the Context constructor or setContext; ccTouchesBegan reads it only when the
     * overlay exists, and the overlay is only created by the Context constructor, which sets it
     * first.
     */
    private Context _context;
    /**
     * Non-null from the Context constructor until the first touch, so ccTouchesBegan can tell
     * whether the overlay still needs dismissing.
     */
    private CCColorLayer _grayHowtoLayer;
    
    /**
     * Builds the whole static screen; the Context constructor runs this first and then adds the
     * first-run overlay on top.
     */
    public NKTopLayer() {
        super(new ccColor4B(255, 255, 255, 255));
        float normalizeScale  = NKDeviceDirector.getSpriteScale();
        float defaultDensity = NKDeviceDirector.getScreenScale();
        float spriteScale = NKDeviceDirector.getSpriteScaleMin();

        CCSprite sp = NKSpriteConvertor.getCCSprite("sky_1.png");
        addChild(sp, INDEX_SKY);

        sp = NKSpriteConvertor.getCCSprite("hill_all.png");
        addChild(sp, INDEX_HILL4);

        CCSprite spHowto = NKSpriteConvertor.getCCSpriteWithRaw("btn_how_to.png");
        CCSprite spHowto2 = NKSpriteConvertor.getCCSpriteWithRaw("btn_how_to.png");
        spHowto2.setOpacity(128);
        CCMenuItemSprite mbtnHowto = CCMenuItemSprite.item(spHowto, spHowto2, this, "selectorClickHowto");
        mbtnHowto.setAnchorPoint(CGPoint.ccp(0, 0));
        mbtnHowto.setScale(spriteScale);

        CCMenu mnMain = CCMenu.menu(mbtnHowto);
        mnMain.setAnchorPoint(CGPoint.ccp(0, 0));
        // Places the how-to menu at the top-left: its y is the device height minus the scaled
        // button height minus a 70-unit margin scaled by screen density.
        mnMain.setPosition(CGPoint.ccp(0, NKDeviceDirector.getDeviceHeight() - spHowto.getContentSize().height * spriteScale - 70f * defaultDensity));
        addChild(mnMain, INDEX_MENU);
        System.gc();
        
        CCSprite sprite;
        sprite = NKSpriteConvertor.getCCSpriteWithRaw("title.png");
        // Centres the title horizontally as (device width minus scaled width) / 2, with its y half
        // a scaled title height below the how-to menu.
        sprite.setPosition(CGPoint.ccp((NKDeviceDirector.getDeviceWidth() - sprite.getContentSize().getWidth() * spriteScale ) / 2, mnMain.getPosition().y - sprite.getContentSize().height / 2 * spriteScale));
        sprite.setScale(spriteScale);
        addChild(sprite,INDEX_TITLE);
        float titleY = sprite.getPosition().y;

        sprite = NKSpriteConvertor.getCCSpriteWithRaw("bg_best_record.png");
        sprite.setScale(spriteScale);
        sprite.setPosition(CGPoint.ccp((NKDeviceDirector.getDeviceWidth() - sprite.getContentSize().width * spriteScale ) / 2, titleY - sprite.getContentSize().height * normalizeScale - 10f * defaultDensity));

        CCSprite spUnit = NKSpriteConvertor.getCCSpriteWithRaw("unit_verysmall.png");
        spUnit.setAnchorPoint(CGPoint.ccp(1.0f, 0.5f));
        // Children of the box use the box's own unscaled coordinates: the unit image is anchored
        // at its right-middle 20 units in from the box's right edge.
        spUnit.setPosition(CGPoint.ccp(sprite.getContentSize().width - 20, sprite.getContentSize().height / 2));

        CCSprite spLabel = NKSpriteConvertor.getCCSpriteWithRaw("best_record.png");
        spLabel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
        spLabel.setPosition(CGPoint.ccp(20, sprite.getContentSize().height / 2));

        NKRanking ranking = NKRanking.sharedRanking();
        int bestScore = ranking.getBestScore();

        CCLabelAtlas  atlasScore;
        // Each digit of the score maps to a 22x30 cell starting from '0' in the image, so a best
        // score of 120 draws three cells.
        atlasScore = CCLabelAtlas.label(String.format("%d", bestScore), "number_verysmall.png", ATLAS_WIDTH, ATLAS_HEIGHT, '0');
        // The digits start 50 units right of the label's right edge; (box height - 30) / 2 centres
        // them vertically, e.g. a 60-high box gives y = 15.
        atlasScore.setPosition(CGPoint.ccp(spLabel.getPosition().x + spLabel.getContentSize().width + 50, (sprite.getContentSize().height - ATLAS_HEIGHT) / 2));

        sprite.addChild(spLabel);
        sprite.addChild(atlasScore);
        sprite.addChild(spUnit);
        addChild(sprite, INDEX_BESTSCORE);

        CCSprite btnStart = NKSpriteConvertor.getCCSpriteWithRaw("btn_start.png");
        CCSprite btnStart2 = NKSpriteConvertor.getCCSpriteWithRaw("btn_start.png");
        CCSprite btnLeaderboard = NKSpriteConvertor.getCCSpriteWithRaw("btn_leader_board.png");
        CCSprite btnLeaderboard2 = NKSpriteConvertor.getCCSpriteWithRaw("btn_leader_board.png");
        CCSprite btnDeveloper = NKSpriteConvertor.getCCSpriteWithRaw("btn_developer_app.png");
        CCSprite btnDeveloper2 = NKSpriteConvertor.getCCSpriteWithRaw("btn_developer_app.png");

        btnStart2.setOpacity(128);
        btnLeaderboard2.setOpacity(128);
        btnDeveloper2.setOpacity(128);
        CCMenuItemSprite start = CCMenuItemSprite.item(btnStart, btnStart2, this, "selectorClickStart");
        CCMenuItemSprite leaderboard = CCMenuItemSprite.item(btnLeaderboard, btnLeaderboard2, this, "selectorClickLeaderboard");
        // The developer-apps button is wired to selectorClickRanking, which opens the app list
        // through MainActivity.
        CCMenuItemSprite developerApps = CCMenuItemSprite.item(btnDeveloper, btnDeveloper2, this, "selectorClickRanking");
        start.setAnchorPoint(CGPoint.ccp(0, 0));
        start.setScale(spriteScale);
        leaderboard.setAnchorPoint(CGPoint.ccp(0, 0));
        leaderboard.setScale(spriteScale);
        developerApps.setAnchorPoint(CGPoint.ccp(0, 0));
        developerApps.setScale(spriteScale);

        CCMenu mnNavi = CCMenu.menu(start, leaderboard, developerApps);
        // The navigation menu is centred using the start button's scaled width, and its y is one
        // scaled button height plus a 70-unit density-scaled margin above the bottom.
        mnNavi.setPosition(CGPoint.ccp((NKDeviceDirector.getDeviceWidth() - btnStart.getContentSize().width * spriteScale) / 2, (btnStart.getContentSize().height * spriteScale) + 70f * defaultDensity));
        mnNavi.alignItemsVertically(10f * defaultDensity);
        addChild(mnNavi, INDEX_MENU);
        System.gc();

        CCSprite cloud1 = NKSpriteConvertor.getCCSprite("cloud.png");
        CCSprite cloud2 = NKSpriteConvertor.getCCSprite("cloud.png");
        cloud1.setPosition(CGPoint.ccp(NKDeviceDirector.getDeviceWidth() - 130f * defaultDensity, NKDeviceDirector.getDeviceHeight() - 60f * defaultDensity));
        cloud2.setPosition(CGPoint.ccp(NKDeviceDirector.getDeviceWidth() / 2 - 50f * defaultDensity, NKDeviceDirector.getDeviceHeight() - 120f * defaultDensity));
        addChild(cloud1, INDEX_CLOUD);
        addChild(cloud2, INDEX_CLOUD);

        NKActionUtils.moveCloud(cloud1);
        NKActionUtils.moveCloud(cloud2);
        
        
        // (int)(Math.random() * 10) yields 0..9; % 3 + 1 turns that into 1..3, e.g. 0.75 gives 7,
        // then 1, then 2, so "balloon2_small.png". Four of the ten values map to 1, so balloon1
        // comes up a little more often.
        CCSprite balloon1 = NKSpriteConvertor.getCCSprite(String.format("balloon%d_small.png", (int) (Math.random() * 10) % 3 + 1 ));
        CCSprite balloon2 = NKSpriteConvertor.getCCSprite(String.format("balloon%d_small.png", (int) (Math.random() * 10) % 3 + 1 ));
        CCSprite balloon3 = NKSpriteConvertor.getCCSprite(String.format("balloon%d_small.png", (int) (Math.random() * 10) % 3 + 1 ));
        balloon1.setPosition(CGPoint.ccp(NKDeviceDirector.getDeviceWidth() / 3, NKDeviceDirector.getDeviceHeight() - 80f * defaultDensity));
        balloon2.setPosition(CGPoint.ccp(NKDeviceDirector.getDeviceWidth() / 2 + 30f * defaultDensity , NKDeviceDirector.getDeviceHeight() - 120f * defaultDensity));
        balloon3.setPosition(CGPoint.ccp(NKDeviceDirector.getDeviceWidth() / 2 + 100f * defaultDensity , NKDeviceDirector.getDeviceHeight() - 140f * defaultDensity));
        addChild(balloon1, INDEX_BALLOON);
        addChild(balloon2, INDEX_BALLOON);
        addChild(balloon3, INDEX_BALLOON);
        NKActionUtils.moveBalloon(balloon1);
        NKActionUtils.moveBalloon(balloon2);
        NKActionUtils.moveBalloon(balloon3);
    }
    
    public void setContext(Context context){
        _context = context;
    }
    
    /**
     * Without a Context no overlay is built and _context stays null unless setContext is called.
     */
    public static CCScene scene() {
        CCScene scene = CCScene.node();
        scene.addChild(new NKTopLayer());
        return scene;
    }
    
    public static CCScene scene(Context context) {
        CCScene scene = CCScene.node();
        scene.addChild(new NKTopLayer(context));
        return scene;
    }
    
    /**
     * Runs the shared construction first, then adds the how-to overlay only if the stored flag
     * still reads NOT_YET.
     */
    public NKTopLayer(Context context) {
        this();
        
        _context = context;
        
        SharedPreferences preference = _context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        int val = preference.getInt(KEY_FOR_INITIAL_STARTUP, VALUE_FOR_INITIAL_STARTUP_NOT_YET);
        if( val ==  VALUE_FOR_INITIAL_STARTUP_NOT_YET ) {
            _isDisplayHowto = true;
            float spriteScale = NKDeviceDirector.getSpriteScaleMin();
            float screenScale = NKDeviceDirector.getScreenScale();
            
            // Black at alpha 0xc0 dims the screen while keeping it partly visible behind the
            // how-to image.
            _grayHowtoLayer = CCColorLayer.node(ccColor4B.ccc4(0x00,0x00,0x00, 0xc0 ));
            _grayHowtoLayer.setAnchorPoint(CGPoint.ccp(0,0));
            _grayHowtoLayer.setPosition(CGPoint.ccp(0, 0));
            
            CCSprite hwSprite;
            if( NKDeviceDirector.isLongDevice() ) {
                hwSprite = NKSpriteConvertor.getCCSpriteWithRaw("howtoplay_iphone5.png");
            }else {    
                hwSprite = NKSpriteConvertor.getCCSpriteWithRaw("howtoplay.png");
            }
            
            hwSprite.setScale( spriteScale );
            hwSprite.setAnchorPoint(0.5f , 0f );
            // Anchored at bottom-centre so the image is horizontally centred, with its base 80
            // units (scaled by screen density) above the bottom edge.
            hwSprite.setPosition( CGPoint.ccp(NKDeviceDirector.getDeviceWidth()/2, 50f * screenScale + 30f * screenScale ));
            _grayHowtoLayer.addChild( hwSprite );
            
            addChild( _grayHowtoLayer, INDEX_INITIAL_STARTUP );
            
            // Touch input is enabled so the first tap reaches ccTouchesBegan and dismisses the
            // overlay.
            setIsTouchEnabled(true);
        }
    }

    
    /**
     * Runs after the fade-in ends; with the overlay shown it skips both icon loading and
     * AppNotifier, because ccTouchesBegan starts them on dismissal. AppNotifier.show is posted to
     * the Android UI thread rather than called from the cocos2d thread.
     */
    public void onEnterTransitionDidFinish() {
        if( _isDisplayHowto == false ) {
            _initAstersk();

            CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppNotifier.show( CCDirector.sharedDirector().getActivity() );
                }
            });
        }
        
        super.onEnterTransitionDidFinish();
    }
    
    /**
     * Only the first touch with the overlay present does work here; commit() writes the flag
     * before continuing, so the overlay does not return on later launches. Every touch is still
     * passed to the superclass.
     */
    public boolean ccTouchesBegan(MotionEvent event) {
        if( _grayHowtoLayer != null ) {            
            removeChild( _grayHowtoLayer, true);
            _grayHowtoLayer = null;
            
            SharedPreferences preference = _context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
            preference.edit().putInt(KEY_FOR_INITIAL_STARTUP, VALUE_FOR_INITIAL_STARTUP_DONE ).commit();
            
            _isDisplayHowto = false;
            
            _initAstersk();
            
            CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppNotifier.show( CCDirector.sharedDirector().getActivity() );
                }
            });
            
        }
        return super.ccTouchesBegan(event);
    }
    
    /**
     * pushScene keeps this scene on the stack; NKHowtoLayer is given this layer as its delegate so
     * it can return through popScene.
     */
    public void selectorClickHowto(Object sender){
        if( _isDisplayHowto == false ) {
            NKHowtoLayer layer;
            CCScene scene = CCScene.node();
            layer = new NKHowtoLayer();
            layer.setDelegate(this);
            scene.addChild(layer);
            CCDirector.sharedDirector().pushScene(CCFadeTransition.transition(0.5f,scene));            
        }
    }
    
    /**
     * replaceScene removes this scene, which triggers onExit and stops the icon loader.
     */
    public void selectorClickStart(Object sender) throws Exception{
        if( _isDisplayHowto == false ) {    
            final CCScene gameScene = NKGameLayer.scene();
            CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(1.0f, gameScene ));
        }
    }
    
    public void selectorClickRanking(Object r){
        if( _isDisplayHowto == false ) {     
            // Assumes the director's activity is a MainActivity; the app list is opened on the UI
            // thread.
            final MainActivity mainActivity = (MainActivity) CCDirector.sharedDirector().getActivity();
            mainActivity.runOnUiThread(new Runnable() {
                public void run() {
                    mainActivity.showMargeApps();
                }
            });
        }
    }
    
    public void selectorClickLeaderboard(Object leaderboard) {
        if( _isDisplayHowto == false ) {
            ScoreCenter.getInstance().show("ishitsumizoku_scoreboard" );
        }
    }

    /**
     * Called back by NKHowtoLayer through NKBacktoTopInterface to pop the pushed how-to scene and
     * come back to this one.
     */
    public void popScene() {
        CCDirector.sharedDirector().popScene();
    }
    
    /**
     * Creates the icon loader on the UI thread and registers this layer for ids 0..3, matching the
     * four entries of _iconMenus; the null check keeps later calls from replacing a loader that
     * already exists.
     */
    private void _initAstersk(){
    	if( _iconLoader == null ){
			final Activity activity = CCDirector.sharedDirector().getActivity();
			final Context context = activity.getApplicationContext();
			
			activity.runOnUiThread(new Runnable() {
				public void run() {
					_iconLoader = new IconLoader<Integer>("ishitsumi_icon_A", context);
					_iconLoader.putIconHandler( 0, NKTopLayer.this );
					_iconLoader.putIconHandler( 1, NKTopLayer.this );
					_iconLoader.putIconHandler( 2, NKTopLayer.this );
					_iconLoader.putIconHandler( 3, NKTopLayer.this );
					
					_iconLoader.startLoading();
					
				}
			});
		
    	}
    }
    
    /**
     * Replaces one slot's content: the old menu and label are cleared, new ones are built, and the
     * label tag is cleared again in case a label was left without a tracked menu. For id 2 the
     * menu gets tag 10001 and the label gets tag 20001.
     */
    @Override public void iconLoaderDidReceiveContent(IconLoader<Integer> loader, Integer id, IconContent content) {  
    	assert( id >= 0 && id < _iconMenus.length) : "Invalid id";
    	_clearIconAdContent( id );
    	
    	final CCNode[] newNodes = this._createIconAdCCMenu(content, id);
    	
    	// The casts depend on _createIconAdCCMenu returning the menu first and the label second.
    	final CCMenu iconMenu = (CCMenu) newNodes[0];
    	final CCLabel label = (CCLabel) newNodes[1];
    	
    	final int menuTag = id + TAG_ASTERISK_ICON;
    	 
    	int labelTag = id + TAG_ASTERISK_LABEL;
        removeChildByTag(labelTag, true);
    	
        addChild(iconMenu, INDEX_ASTERISK_ICON, menuTag);
        addChild(label, INDEX_ASTERISK_LABEL, labelTag);
    	_iconMenus[id] = iconMenu;
    }
    
    /**
     * Removes the menu tracked for this slot and its title label. Does nothing if the slot is
     * already empty.
     */
    private void _clearIconAdContent( int id ){
        if( this._iconMenus[ id ] != null ) {
        	//内部の広告も削除
        	removeChild( this._iconMenus[ id ], true );
        	removeChildByTag( id + TAG_ASTERISK_LABEL, true );
        	this._iconMenus[ id ] = null;
        }
    }
    
    
    /**
     * A failed load leaves the slot empty rather than keeping old content.
     */
    @Override public void iconLoaderDidFailToLoad(IconLoader<Integer> loader, Integer id){
    	_clearIconAdContent( id );
    }
    
    @Override public void iconLoaderClearContent(IconLoader<Integer> loader, Integer id){
    	_clearIconAdContent( id );
    }
    
    private CGPoint _positionForIndexOfIconAd( int index ){
    	// Lays slots out 100 units apart from x = 50 at a fixed y of 350, e.g. index 2 gives (250,
    	// 350).
    	return CGPoint.make(index*100 + 50, 350);
    }
    
    /**
     * Does nothing while the loader is null, which is the case before the UI-thread runnable in
     * _initAstersk has run and after onExit.
     */
    public void stopIconLoading(){
        Log.i("","stopIconLoading");
        if( this._iconLoader != null ) {
            this._iconLoader.stopLoading();
        }
    }
    
    public void startIconLoading(){
        Log.i("","startIconLoading");
        if( this._iconLoader != null ) {
            this._iconLoader.startLoading();
        }
    }
    /**
     * The loader is stopped and set to null so that a later _initAstersk builds a new one; any
     * exception thrown by super.onExit is caught and discarded.
     */
    public void onExit(){
        if( this._iconLoader != null ) {
            this._iconLoader.stopLoading();
        }
        this._iconLoader = null;
        
        try{
            super.onExit();
        }catch (Exception exception) {
        }   
    }
    
    /**
     * The title comes from the user data set in _createIconAdCCMenu. Two fixed titles open other
     * app lists, and any other title passes the item's tag, which holds the slot index, to the
     * loader's processTouch.
     */
    public void selectorIconAdCCMenuAction( final Object sender ){
    	//_iconMenus[ index ]のTagにコンテンツIDをうっている
    	final CCNode menuItem = (CCNode) sender;
    	final String title = (String)menuItem.getUserData();
    	final Activity activity = CCDirector.sharedDirector().getActivity();
    	
    	if( title.equals( "\u304a\u3059\u3059\u3081\u30b2\u30fc\u30e0" ) == true ){
    		MainActivity.gfAppController.show( activity );
    	}else if (title.equals( "\u304a\u3059\u3059\u3081\u30a2\u30d7\u30ea" ) == true ){
    		final Intent intent = new Intent(activity, AMoAdSdkWallActivity.class);
    		activity.startActivity( intent );
    	}else {
        	this._iconLoader.processTouch( menuItem.getTag() );
    	}
    	
    }
    
    /**
     * Returns the slot's menu and its title label as a two-element array; the same icon is used
     * for both the normal and selected sprites.
     */
    private CCNode[] _createIconAdCCMenu( IconContent content, final int index ){
        final float spriteScale = NKDeviceDirector.getSpriteScaleMin();
    	//レイアウト
		CCSprite v1 = CCSprite.sprite(content.getIcon(), null);
		CCSprite v2 = CCSprite.sprite(content.getIcon(), null);
		
		final CCMenuItemSprite  mbnIcon = CCMenuItemSprite.item(v1, v2,this, "selectorIconAdCCMenuAction" );
		// The slot index is stored as the item's tag so selectorIconAdCCMenuAction can pass it to
		// processTouch.
		mbnIcon.setTag(index);
		mbnIcon.setUserData(content.getTitle());
		mbnIcon.setScale(NKDeviceDirector.getSpriteScaleMin());
		mbnIcon.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));

		final CCLabel  lblTittle = CCLabel.makeLabel( content.getTitle(),"DroidSans", 22.0f*spriteScale  );
		lblTittle.setColor( ccColor3B.ccBLACK );
		lblTittle.setAnchorPoint(0.5f, 0.5f);
		
		final CCMenu menu = CCMenu.menu(mbnIcon);
		// Splits the width into four columns and centres slot index in its column:
		// width/4*(index+1) - width/8, e.g. width 720 and index 1 gives 360 - 90 = 270.
		final float menuX = NKDeviceDirector.getDeviceWidth() / 4 * (index+1) - NKDeviceDirector.getDeviceWidth() / 4/2 ;
		final float menuY = NKDeviceDirector.getDeviceHeight() - 67.0f * spriteScale;
		// The label's centre is 77 scaled units below the icon's centre, and the icon's centre is
		// 67 scaled units below the top edge.
		final float lblY = menuY - 77.0f * spriteScale;
		
        menu.setPosition(CGPoint.ccp(menuX, menuY));
		lblTittle.setPosition(CGPoint.ccp(menuX, lblY ));
		
    	return new CCNode[]{ menu, lblTittle };
    }
    

}

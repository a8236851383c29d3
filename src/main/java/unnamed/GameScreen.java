/*
 * Runs the game's front-end screens as a state machine on the inherited state byte. setState
 * enters a state and prepares its data, update applies the keys read each tick, and paint draws
 * whatever state is current. The usual path runs from the ad fetch (0), to the sound choice (1),
 * to a 40-tick logo (2), to a loading screen that builds the menu art one step per tick (3), to
 * the splash (4), and then to the main menu (5) with its submenus; the puzzle select screen (11)
 * hands control on through controller.switchTo. subState is shared by update and paint as a
 * loading-step or animation counter. frameCount, which paint increments, paces blinking text and
 * the puzzle pick animation.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import com.synqua.j2me.midlet.MidletInfo;

/**
 * Handles the splash screens (ad, logo), and the menus.
 */
public final class GameScreen extends BaseScreen {

    /** the ad image */
    private Image adImage = null;
    /** the ad text */
    private String adText = "";
    /** the ad view object */
    private AdView adView = null;
    /** flag set to true when the ad has been received */
    private boolean adReady = false;
    /** the splash image */
    private Image splashImage;
    /** logo */
    private SpriteSheet logoSprite;
    /** puzzle selector spritesheet */
    private SpriteSheet puzzleSprite;
    /** the sub state of the current state, counting loading steps and animation frames */
    private byte subState;
    /** keys pressed since the last update */
    private int keys;
    /** the selected menu item */
    private byte selected;
    /** wrapped text lines of the current screen */
    private Vector<String> items;
    /** the lines of items on screen */
    private Vector<String> visibleItems;
    /** first line on screen, and the largest first line */
    private int pageStart, pageCount;
    /** lines on screen at once */
    private int pageSize = 11;
    /** height of a text row */
    private int rowHeight = 20;
    /** menu bars, and the frame and x of each bar */
    private SpriteSheet menuBar;
    /**
     * drawMenuItems indexes both arrays by item position, so a menu drawn there can have at most
     * five entries. Item i draws bar frame menuFrames[i] at x menuXs[i]; for example, item 2 draws
     * frame 2 at x 25, and the outer items sit further right.
     */
    private byte[] menuFrames = {0, 1, 2, 1, 0};
    private int[] menuXs = {45, 35, 25, 35, 45};
    /** text of the selected item and of the other items */
    private TextFont textFont = new TextFont(Factory.smallFont, 0xfff7b5);
    /**
     * White font, used only for the menu items that are not selected.
     */
    private TextFont dimTextFont = new TextFont(Factory.smallFont, 0xffffff);
    /** loader of the ad */
    private HttpLoader loader;
    /** objects of the ad reply */
    private Vector<Object> loadedResources;
    /** dark tile laid over the menu background, and its height */
    private Image backdrop;
    /**
     * Set to half the screen height, so drawBackground stacks screenHeight / tileHeight copies of
     * the backdrop; with an even height that is two tiles.
     */
    private int tileHeight;
    /** menu background art */
    private SpriteSheet bgSprite;
    /**
     * Drawn twice by drawBackground at fixed positions; frames 0 and 1 are the two figures.
     */
    private SpriteSheet cavemenSprite;
    /** 1 once the info text is read or a game is saved */
    private byte puzzleTypesReady;
    /** x,y of the logo frames 3 to 5 */
    private static int[][] logoCoords = { {79, 94}, {80, 105}, {79, 98}};
    /** x,y of the logo frames 0 to 2 */
    private static int[][] logoOffsets = { {0, 118}, {39, 0}, {95, 0}};
    /** counter that follows subState on the logo screen */
    private byte fadeCounter;
    /** the current frames in the logo animation */
    private byte fadeFrame, blinkFrame;
    /**
     * 0 - a puzzle is being chosen<br>
     * 1 - the chosen item is animating before the game starts
     */
    private byte puzzleMode;
    /**
     * Counts 0 to 2 while a chosen puzzle animates. It is the puzzleSprite frame drawn for the
     * item and indexes itemDx/itemDy.
     */
    private byte modeTick;
    /** x,y of each item in the puzzle select screen */
    private int[] itemX = {146, 89, 27, 29, 107, 186, 174, 105, 42, 57};
    private int[] itemY = {16, 35, 52, 94, 92, 119, 187, 241, 222, 175};
    /** x,y of the selectors in the puzzle select screen */
    private int[] selectX = {148, 91, 29, 31, 109, 188, 176, 107, 44, 59};
    private int[] selectY = {55, 74, 91, 133, 131, 158, 226, 280, 261, 214};
    /** x,y of the caption frames in the puzzle select screen */
    private int[] arrowX = {98, 44, 0, 0, 56, 102, 102, 56, 0, 11};
    private int[] arrowY = {68, 87, 102, 146, 143, 172, 240, 293, 272, 227};
    /** offsets of the chosen item for each animation tick */
    private byte[] itemDx = {0, -1, -5}, itemDy = {0, 1, -6};

    /**
     * Only hands the canvas to BaseScreen; no art is loaded until setState enters a state.
     */
    public GameScreen(MainCanvas midlet) {
        super(midlet);
    }

    /**
     * Sets the new current screen state.
     * The old screen state is stored in the previousState variable.
     */
    public final void setState(byte newState) {
        // previousState is read later: state 5 uses it to decide whether to reload art, and the
        // overlay (127) uses it to resume the interrupted screen.
        previousState = state;
        state = newState;
        // Zeroing subState restarts the staged loads in states 3, 5 and 11, the logo delay, and
        // the play-menu message flag on every state change.
        subState = 0;

        switch (state) {
            // ad screen
            case 0:
                // The ad request carries the server URL, the game id and the screen size, so the
                // reply can be fitted to this display.
                String adUrl = MidletInfo.getServerUrl() + "adWrapServlet?gid=" + MidletInfo.getGameId() + "&wd=" + screenWidth + "&ht=" + screenHeight + "&msisdn=5550000000&reqID=101";
                // The load is only started here; update polls getData each tick until data
                // arrives.
                loader = new HttpLoader(adUrl);
                loader.load();
                break;

            case 1:
                break;

            // logo animation screen
            case 2:
                try {
                    // The logo sheet is loaded on entry so that paint has it for the whole 40-tick
                    // delay.
                    logoSprite = new SpriteSheet("logo/synLogo.sqa");
                } catch (Exception e) {
                    // If the logo fails to load, the method returns with logoSprite still null,
                    // while state is already 2.
                    return;
                }
                break;

            // loading screen
            case 3:
                // The logo sheet is dropped as soon as loading starts, freeing it before the menu
                // art is built.
                logoSprite = null;
                break;

            // splash screen
            case 4:
                // start music loop
                soundPlayer.play(0, -1);
            break;

            // menu screens
            case 5:
                // The main menu labels are copied from strings[1]. Entry k later opens state 6 +
                // k; for example, selected 2 opens state 8, the options screen.
                menuItems = new String[strings[1].length];
                System.arraycopy(strings[1], 0, menuItems, 0, menuItems.length);
                selected = 0;
                break;

            case 6:
                // The play menu labels come from strings[2]. Entry 0 leads to puzzle select (or a
                // not-ready message), and entry 1 leads to the info text.
                menuItems = new String[strings[2].length];
                System.arraycopy(strings[2], 0, menuItems, 0, menuItems.length);
                selected = 0;
                break;

            // about puzzles
            case 7:
                // selected here picks one of ten help topics; topic k's text is strings[4][1 + k],
                // wrapped to the screen width less 30 pixels.
                selected = 0;
                items = ListRenderer.wrapLines(textFont, strings[4][1 + selected], screenWidth - 30);
                visibleItems = new Vector<String>();
                pageStart = 0;

                if (items.size() > pageSize) {
                    pageCount = items.size() - pageSize;
                    for (int i = 0; i < pageSize; i++) {
                        visibleItems.addElement(items.elementAt(i));
                    }
                } else {
                    // Text that fits on one page gets pageCount 0, which disables scrolling and
                    // hides the scroll arrows in paint.
                    pageCount = 0;
                    for (int i = 0; i < items.size(); i++) {
                        visibleItems.addElement(items.elementAt(i));
                    }
                }
                break;

            // options screen
            case 8:
                selected = 0;
                break;

            // credits
            case 9:
                selected = 0;
                // The credits are built from the app name, its version and strings[4][11], and the
                // whole string is wrapped as one text.
                String credits = MidletInfo.getAppName() + " ^v " + MidletInfo.getAppVersion() + " ^^" + strings[4][11];
                items = ListRenderer.wrapLines(textFont, credits, screenWidth - 30);
                break;

            // exit screen
            case 10:
                selected = 0;
                break;

            // puzzle select screen
            case 11:
                // Puzzle names come from strings[3], and the highlight is restored from the
                // inherited returnIndex rather than reset to 0.
                menuItems = new String[strings[3].length];
                System.arraycopy(strings[3], 0, menuItems, 0, menuItems.length);
                selected = (byte) returnIndex;

                // The screen starts in choosing mode; subState 0 begins the staged resource check
                // in update.
                setPuzzleMode((byte) 0);
                break;

            // info text
            case 12:
                // The info text is strings[4][0]; the 0x8000 key in update accepts it and unlocks
                // puzzle select.
                items = ListRenderer.wrapLines(textFont, strings[4][0], screenWidth - 30);
                break;

            // begin loading game
            case 13:
                // state is set to 5 before navigating away, so the next setState records the
                // main menu as previousState and control comes back to the main menu.
                state = 5;

                // Control passes to the controller with the two byte arguments as shown.
                controller.switchTo((byte)2, (byte)0);
                break;
            // State 14 only resets the selection; update returns to the main menu on the 0x10000
            // key.
            case 14:
                selected = 0;
                break;

            // overlay
            case 127:
                // Nothing is prepared for the overlay: paint draws Overlay, and update goes back
                // to previousState on any key.
                break;
        }
    }

    /** Reads the keys pressed since the last update. */
    private void readInput() {
        // The keys are read once per update, and every branch of update tests bits of this one
        // copy.
        keys = controller.takeKeys();
    }

    /** Resets the menu's working values: no sub state, the first item and no key pending. */
    private void reset() {
        // Used before exiting and before entering puzzle select. In the second case setState(11)
        // then replaces selected with returnIndex.
        subState = 0;
        selected = 0;
        keys = 0;
    }

    /** Reads back the saved progress; a saved game makes the puzzles ready. */
    private void finishLoading() {
        try {
            // The second argument creates the store if it is absent. When the store is empty,
            // puzzlesCompleted and puzzleTypesReady keep their old values, so puzzle select stays
            // locked until the info text is accepted.
            RecordStore store = RecordStore.openRecordStore("progress", true);
            if (store.getNumRecords() > 0) {
                // Saved progress lives in record 1 as the whole puzzlesCompleted byte array.
                puzzlesCompleted = store.getRecord(1);
                puzzleTypesReady = 1;
            }
            // The store is closed only on the success path. Any exception is printed and
            // swallowed, and loading still goes on to the splash.
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Error in GameScreen.finishLoading = " + e);
        }
    }

    /** Update logic here. Do not implement rendering logic here. */
    public final void update() {
        // read the keys bitmask
        readInput();

        // Each case handles only its own state; the keys are already in the keys field.
        switch (state) {
            // ad screen
            case 0:
                // read from loader
                if (loader != null && loader.getData() != null) {
                    // The reply is parsed once. Clearing loader afterwards stops it from being
                    // parsed again on later ticks.
                    ResponseParser parser = new ResponseParser();
                    loadedResources = parser.parse(new ByteArrayInputStream(loader.getData()));
                    // loadResources sets adReady, which both enables the 0x8000 key below and
                    // switches paint from the wait message to the ad.
                    loadResources(loadedResources);

                    loader = null;
                }

                // next button pressed
                if ((keys & 0x8000) != 0 && adReady) {
                    // The ad view is released and dropped before leaving, so paint never draws a
                    // released view.
                    if (adView != null) {
                        adView.release();
                        adView = null;
                    }
                    // State 1 waits for the player to choose between the two keys.
                    setState((byte)1);
                }
                break;

            case 1:
                // Both keys start the logo; the 0x8000 key loads the four sounds at volume 100 and
                // the 0x10000 key at volume 0. setState runs first, so the logo sheet is loaded
                // before the sounds. With no key, the screen stays.
                if ((keys & 0x8000) != 0) {
                    setState((byte)2);
                    // load the sounds with volume 100
                    soundPlayer.loadSounds(new String[] {
                        "/sounds/menu.mid",
                        "/sounds/game.mid",
                        "/sounds/complete.mid",
                        "/sounds/fail.mid"}, 100);
                } else if ((keys & 0x10000) != 0) {
                    setState((byte)2);
                    // load the sounds with volume 0
                    soundPlayer.loadSounds(new String[] {
                        "/sounds/menu.mid",
                        "/sounds/game.mid",
                        "/sounds/complete.mid",
                        "/sounds/fail.mid"}, 0);
                }
                break;

            // logo animation
            case 2:
                // logo delay
                if (subState < 40) {
                    // subState counts ticks from 0. The 41st update finds it at 40 and moves to
                    // loading; paint's logo animation follows this count.
                    subState++;
                } else {
                    // finished delay
                    setState((byte)3);
                }
                break;

            // loading screen
            case 3:
                // Steps 0 to 5 load something and steps 6 to 9 only count, so subState reaches 10
                // after ten good updates. Finishing then happens on the eleventh. If a step
                // throws, subState is not advanced and the same step is retried on the next tick.
                if (subState < 10) {
                    try {
                        switch (subState) {
                            case 0:
                                // create a splash backdrop for the menu screens
                                tileHeight = screenHeight >> 1;
                                
                                // 0xae000000 is ARGB black with alpha 0xae (174 of 255).
                                // createRGBImage with processAlpha true keeps that alpha, so the
                                // tile darkens whatever lies under it.
                                int pixels[] = new int[screenWidth * tileHeight];
                                for (int i = 0; i < pixels.length; i++) {
                                    pixels[i] = 0xae000000;
                                }
                                backdrop = Image.createRGBImage(pixels, screenWidth, tileHeight, true);
                            break;

                            case 1:
                                // arrowSprite, snakeSprite, stickSprite, leafSprite and
                                // grassSprite are inherited fields, so the game screens can share
                                // the same sheets.
                                arrowSprite = new SpriteSheet("menu/arrow.sqa");
                                cavemenSprite = new SpriteSheet("menu/cavemen.sqa");
                            break;

                            case 2:
                                menuBar = new SpriteSheet("menu/menuBar.sqa");
                                bgSprite = new SpriteSheet("backgrounds/bg0.sqa");
                            break;

                            case 3:
                                snakeSprite = new SpriteSheet("elements/snake.sqa");
                                stickSprite = new SpriteSheet("elements/stick.sqa");
                            break;

                            case 4:
                                leafSprite = new SpriteSheet("elements/leaf.sqa");
                                grassSprite = new SpriteSheet("elements/grass.sqa");
                            break;

                            case 5:
                                // The splash image is loaded last; state 4 draws it centred.
                                splashImage = Factory.createImage("/menu/splash.png");
                            break;
                        }
                        // subState only advances after the step completes, which also moves the
                        // progress bar in paint by 22 pixels.
                        subState++;
                    } catch (Exception e) {}
                } else {
                    // finished loading
                    finishLoading();

                    // By this point the saved progress has been read, so the menus know whether
                    // puzzles are unlocked.
                    setState((byte)4);
                }
                break;

            // splash screen
            case 4:
                // any key goes to the main menu
                if ((keys & 0xdffff) != 0) {
                    // The 0xdffff mask covers bits 0 to 19 except 0x20000, so nearly any key
                    // leaves the splash.
                    setState((byte)5);
                }
                break;

            // main menu, reloads resources when coming back from the game
            case 5:
                // Coming back from states 17, 19, 20 or 21, the menu art is rebuilt over steps 0
                // to 4 (steps 5 to 9 only count). The splash image is not reloaded. Entering from
                // any other state skips this, because subState starts at 0 and the condition
                // fails.
                if (subState < 10 && (previousState == 17 ||
                    previousState == 21 || previousState == 19 ||
                    previousState == 20)) {
                    try {
                        switch (subState) {
                            case 0:
                                // create a splash backdrop for the menu screens
                                tileHeight = screenHeight >> 1;

                                int pixels[] = new int[screenWidth * tileHeight];
                                for (int i = 0; i < pixels.length; i++) {
                                    pixels[i] = 0xae000000;
                                }
                                backdrop = Image.createRGBImage(pixels, screenWidth, tileHeight, true);
                            break;

                            case 1:
                                arrowSprite = new SpriteSheet("menu/arrow.sqa");
                                cavemenSprite = new SpriteSheet("menu/cavemen.sqa");
                            break;

                            case 2:
                                menuBar = new SpriteSheet("menu/menuBar.sqa");
                                bgSprite = new SpriteSheet("backgrounds/bg0.sqa");
                            break;

                            case 3:
                                snakeSprite = new SpriteSheet("elements/snake.sqa");
                                stickSprite = new SpriteSheet("elements/stick.sqa");
                            break;

                            case 4:
                                leafSprite = new SpriteSheet("elements/leaf.sqa");
                                grassSprite = new SpriteSheet("elements/grass.sqa");
                            break;
                        }
                        subState++;
                    } catch (Exception e) {}
                } else {
                    // Once the reload is complete, subState is zeroed and previousState set to 5.
                    // This stops the reload branch from running again, and it lets navigation
                    // work, since the moves below require subState 0.
                    if (subState == 10) {
                        subState = 0;
                        previousState = 5;
                    }

                    // end key pressed cancels
                    if ((keys & 0x10000) != 0) {
                        // On the main menu the 0x10000 key only clears subState; there is no
                        // screen to go back to.
                        subState = 0;
                    } else if ((keys & 0x404) != 0) {
                        // Moving back wraps: from the first entry the selection jumps to the last
                        // entry.
                        if (subState == 0) {
                            if (selected > 0) {
                                selected--;
                            } else {
                                selected = (byte)(menuItems.length - 1);
                            }
                        }
                    } else if ((keys & 0x900) != 0) {
                        if (subState == 0) {
                            // Moving forward wraps from the last entry back to the first.
                            if (selected < menuItems.length - 1) {
                                selected++;
                            } else {
                                selected = 0;
                            }
                        }
                    } else if ((keys & 0x4020) != 0) {
                        // States 6 onward follow the order of the labels in strings[1]; for
                        // example, entry 0 gives 5 + 0 + 1 = 6, the play menu.
                        setState((byte)(5 + selected + 1));
                    }
                }

                // keep the menu music playing
                soundPlayer.play(0, -1);
            break;

            // play menu
            case 6:
                // end key pressed cancels
                if ((keys & 0x10000) != 0) {
                    // When the not-ready message is up (subState 1), this key closes it; otherwise
                    // it returns to the main menu.
                    if (subState == 0) {
                        setState((byte) 5);
                    } else {
                        subState = 0;
                    }
                } else if ((keys & 0x404) != 0) {
                    // Selection moves are ignored while the message is shown, so the highlighted
                    // entry cannot change under it.
                    if (subState == 0) {
                        if (selected > 0) {
                            selected--;
                        } else {
                            selected = (byte)(menuItems.length - 1);
                        }
                    }
                } else if ((keys & 0x900) != 0) {
                    if (subState == 0) {
                        if (selected < menuItems.length - 1) {
                            selected++;
                        } else {
                            selected = 0;
                        }
                    }
                } else if ((keys & 0x4020) != 0) {
                    // the puzzle select page needs the puzzle types to be ready
                    if (selected == 0 && puzzleTypesReady == 0) {
                        // subState 1 marks the message as showing. items is reused to hold the
                        // message's wrapped lines, which paint draws in a box.
                        subState = 1;

                        // show the message about puzzle types not being ready
                        items = Factory.wrapText(strings[0][16], screenWidth - 30, Factory.smallFont);
                    } else if (selected == 0) {
                        // Puzzles are unlocked, either by saved progress or by accepting the info
                        // text.
                        setState((byte)11);
                    } else if (selected == 1) {
                        // returnIndex is cleared so the puzzle select opened after the info text
                        // starts on the first puzzle.
                        returnIndex = 0;
                        setState((byte)12);
                    }
                }
            break;

            // about puzzles
            case 7:
                // end key pressed cancels
                if ((keys & 0x10000) != 0) {
                    // Leaving help always goes to the main menu.
                    setState((byte)5);
                } else if ((keys & 0x1010) != 0) {
                    // The topic steps back over the ten topics (0 to 9), wrapping from 0 to 9. The
                    // new topic's text is rewrapped and shown from its first line.
                    if (selected > 0) {
                        selected--;
                    } else {
                        selected = 9;
                    }

                    // update list
                    items = ListRenderer.wrapLines(textFont, strings[4][1 + selected],
                        screenWidth - 30);

                    visibleItems = new Vector<String>();
                    pageStart = 0;

                    if (items.size() > pageSize) {
                        pageCount = items.size() - pageSize;
                        for (int i = 0; i < pageSize; i++) {
                            visibleItems.addElement(items.elementAt(i));
                        }
                    } else {
                        pageCount = 0;
                        for (int i = 0; i < items.size(); i++) {
                            visibleItems.addElement(items.elementAt(i));
                        }
                    }
                } else if ((keys & 0x2040) != 0) {
                    // The topic steps forward, wrapping from 9 to 0. As above, the page state is
                    // rebuilt from scratch.
                    if (selected < 9) {
                        selected++;
                    } else {
                        selected = 0;
                    }

                    // update list
                    items = ListRenderer.wrapLines(textFont, strings[4][1 + selected],
                        screenWidth - 30);

                    visibleItems = new Vector<String>();
                    pageStart = 0;

                    if (items.size() > pageSize) {
                        pageCount = items.size() - pageSize;
                        for (int i = 0; i < pageSize; i++) {
                            visibleItems.addElement(items.elementAt(i));
                        }
                    } else {
                        pageCount = 0;
                        for (int i = 0; i < items.size(); i++) {
                            visibleItems.addElement(items.elementAt(i));
                        }
                    }
                } else if ((keys & 0x404) != 0) {
                    // Scrolls up one line by rewriting every visible slot. This is only possible
                    // when pageStart > 0, which needs pageCount > 0, so visibleItems is then full
                    // with pageSize lines.
                    if (pageStart > 0) {
                        pageStart--;

                        for (int i = 0; i < pageSize; i++) {
                            visibleItems.setElementAt(items.elementAt(pageStart + i), i);
                        }
                    }
                } else if ((keys & 0x900) != 0) {
                    // Scrolls down one line, stopping at pageCount. The last line read is
                    // pageStart + pageSize − 1, which is items.size() − 1 at the limit; for
                    // example, 4 + 11 − 1 = 14 for 15 lines.
                    if (pageCount > 0 && pageStart < pageCount) {
                        pageStart++;

                        for (int i = 0; i < pageSize; i++) {
                            visibleItems.setElementAt(items.elementAt(pageStart + i), i);
                        }
                    }
                }
                break;

            // options
            case 8:
                // end key pressed cancels
                if ((keys & 0x10000) != 0) {
                    // Leaving options returns to the main menu; the volume and vibration values
                    // have already been applied.
                    setState((byte)5);
                } else if ((keys & 0x404) != 0) {
                    // With exactly two options, both directions just toggle selected between 0 and
                    // 1.
                    selected = (byte)(1 - selected);
                } else if ((keys & 0x900) != 0) {
                    selected = (byte)(1 - selected);
                } else if ((keys & 0x4020) != 0) {
                    // while sound state is selected
                    if (selected == 0) {
                        // Each press adds 10 to the volume until it reaches 100; the next press
                        // sets it back to 0.
                        if (soundPlayer.getVolume() < 100) {
                            soundPlayer.setVolume(soundPlayer.getVolume() + 10);
                        } else {
                            soundPlayer.setVolume(0);
                        }
                    } else if (selected == 1) {
                        // Toggles between 0 and 1; paint uses this value to pick the On/Off style
                        // label.
                        vibrationMode = (byte)(1 - vibrationMode);
                    }
                }
                break;

            // credits
            case 9:
                // end key pressed cancels
                if ((keys & 0x10000) != 0) {
                    // Credits are static, so only leaving is handled here.
                    setState((byte)5);
                }
                break;

            // exit
            case 10:
                // left soft key exits
                if ((keys & 0x8000) != 0) {
                    // The screen's working values are cleared before the exit request is sent to
                    // the MIDlet.
                    reset();

                    MainCanvas.midlet.exitMidlet(true);
                } else if ((keys & 0x10000) != 0) {
                    // Declining the exit returns to the main menu.
                    setState((byte)5);
                }
                break;

            // puzzle select screen
            case 11:
                // Step 0 always reloads the puzzle sheet. Steps 1 to 5 rebuild only the menu art
                // that is null, such as after releaseImages, and steps 6 to 9 only count. A failed
                // step is retried because subState is not advanced.
                if (subState < 10) {
                    try {
                        switch (subState) {
                            case 0:
                                // puzzleSprite is dropped on the way back to the play menu, so it
                                // is loaded again on every entry.
                                puzzleSprite = new SpriteSheet("menu/puzzleSelect.sqa");
                            break;

                            case 1:
                                // The backdrop is rebuilt the same way as in states 3 and 5, but
                                // only if it is missing.
                                if (backdrop == null) {
                                    // create a splash backdrop for the menu screens
                                    tileHeight = screenHeight >> 1;

                                    int pixels[] = new int[screenWidth * tileHeight];
                                    for (int i = 0; i < pixels.length; i++) {
                                        pixels[i] = 0xae000000;
                                    }
                                    backdrop = Image.createRGBImage(pixels, screenWidth, 
                                        tileHeight, true);
                                }
                            break;

                            case 2:
                                if (arrowSprite == null) {
                                    arrowSprite = new SpriteSheet("menu/arrow.sqa");
                                }

                                if (cavemenSprite == null) {
                                    cavemenSprite = new SpriteSheet("menu/cavemen.sqa");
                                }
                            break;

                            case 3:
                                if (menuBar == null) {
                                    menuBar = new SpriteSheet("menu/menuBar.sqa");
                                }

                                if (bgSprite == null) {
                                    bgSprite = new SpriteSheet("backgrounds/bg0.sqa");
                                }
                            break;

                            case 4:
                                if (snakeSprite == null) {
                                    snakeSprite = new SpriteSheet("elements/snake.sqa");
                                }

                                if (stickSprite == null) {
                                    stickSprite = new SpriteSheet("elements/stick.sqa");
                                }
                            break;

                            case 5:
                                if (leafSprite == null) {
                                    leafSprite = new SpriteSheet("elements/leaf.sqa");
                                }

                                if (grassSprite == null) {
                                    grassSprite = new SpriteSheet("elements/grass.sqa");
                                }
                            break;
                        }
                        subState++;
                    } catch (Exception e) {}
                } else {
                    // Keys are handled only in choosing mode; during the pick animation all input
                    // is ignored.
                    if (puzzleMode == 0) {
                        if ((keys & 0x10000) != 0) {
                            // back to the play menu
                            puzzleSprite = null;
                            // Dropping the sheet and asking for garbage collection frees its
                            // memory while the play menu is shown.
                            System.gc();

                            setState((byte)6);
                        } else if ((keys & 0x404) != 0) {
                            // Unlike the menus, the puzzle selection stops at the ends rather than
                            // wrapping; at 0 it stays at 0.
                            if (selected > 0) {
                                selected--;
                            } else {
                                selected = 0;
                            }
                        } else if ((keys & 0x900) != 0) {
                            // The selection stops at the last puzzle, menuItems.length − 1.
                            if (selected < menuItems.length - 1) {
                                selected++;
                            } else {
                                selected = (byte)(menuItems.length - 1);
                            }
                        } else if ((keys & 0x4020) != 0) {
                            // Switching to mode 1 starts the pick animation and resets modeTick to
                            // 0.
                            setPuzzleMode((byte) 1);
                        }
                    }
                    // puzzle is chosen, go to the game after the animation
                    else {
                        // modeTick moves on update ticks where the paint counter frameCount is a
                        // multiple of 3. subState, which is 10 once loading ends, grows each time
                        // modeTick wraps past 2. After three wraps it reaches 13, which is greater
                        // than 12, and the game starts; that makes nine tick advances in all.
                        if (frameCount % 3 == 0) {
                            modeTick++;
                            if (modeTick > 2) {
                                modeTick = 0;
                                subState++;

                                if (subState > 12) {
                                    // save the selected puzzle type
                                    PuzzleGame.puzzleType = selected;
                                    // The puzzle type is stored in a static field first, so the
                                    // game screen can read it after the switch.
                                    controller.switchTo((byte)1, (byte)15);
                                }
                            }
                        }
                    }
                }

                // keep the menu music playing
                soundPlayer.play(0, -1);
            break;

            // info text
            case 12:
                // end key pressed cancels
                if ((keys & 0x10000) != 0) {
                    // The 0x10000 key goes back to the play menu without unlocking puzzle select.
                    setState((byte)6);
                } else if ((keys & 0x8000) != 0) {
                    // the puzzle types are ready now
                    puzzleTypesReady = 1;

                    // initialize the fetch puzzle buffer
                    puzzlesCompleted = new byte[10];

                    // puzzlesCompleted starts as ten zero bytes, the same count as the puzzle
                    // positions in itemX. reset then clears the working values before the select
                    // screen opens.
                    reset();
                    setState((byte)11);
                }
            break;

            case 13:
                // end key pressed cancels
                if ((keys & 0x10000) != 0) {
                    // The loading-game screen can only be left toward the main menu.
                    setState((byte)5);
                }
            break;

            case 14:
                // end key pressed cancels
                if ((keys & 0x10000) != 0) {
                    // Same back-out as state 13.
                    setState((byte)5);
                }
                break;

            // overlay
            case 127:
                // any key returns to the interrupted screen
                if (keys != 0) {
                    // The state is restored directly rather than through setState, so subState,
                    // selected and the screen's data stay untouched and the screen resumes where
                    // it was interrupted.
                    state = previousState;
                }
                break;
        }
    }

    /** Rendering logic here. DO NOT implement model updates here! */
    public final void paint(Graphics g) {
        // frameCount counts painted frames. It blinks the loading text (hidden on every fourth
        // frame) and paces the puzzle pick animation in update.
        frameCount++;

        g.setFont(Factory.smallFont);
        // The clip is reset to the whole screen so that clipping left by earlier drawing does not
        // cut off this frame.
        g.setClip(0, 0, screenWidth, screenHeight);

        // clear the screen
        g.setColor(0x78c0b1);
        // Each frame starts from a full clear in the menu colour; several states then draw over
        // all of it.
        g.fillRect(0, 0, screenWidth, screenHeight);

        switch (state) {
            // ad screen
            case 0:
                g.setColor(0x000000);
                // The heading is drawn in the system font, centred at the top.
                g.drawString("Advertisement", screenWidth >> 1, 10, Graphics.HCENTER | Graphics.TOP);

                // Until the reply is parsed only the wait message shows, and no soft key appears,
                // matching update's need for adReady.
                if (!adReady) {
                    g.drawString("please wait ...", screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.TOP);
                } else {
                    // draw adimage and adtext if available
                    if (adImage != null) {
                        g.drawImage(adImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                    }

                    // Ad text is drawn only when the reply held a non-empty string.
                    if (adText != null && !adText.equals("")) {
                        g.drawString(adText, screenWidth >> 1, screenHeight - 40, Graphics.HCENTER | Graphics.BOTTOM);
                    }

                    // draw adview if available
                    if (adView != null) {
                        // The ad view draws itself; it is not passed the Graphics object.
                        adView.draw();
                    }

                    // show softkeys
                    drawSoftKeys(g, strings[0][4], null, false);
                }
            break;

            case 1:
                // draw message
                textFont.drawText(g, strings[0][6], screenWidth >> 1, screenHeight >> 1, (byte) 33);

                // Both soft key labels are shown, since update state 1 accepts two keys.
                drawSoftKeys(g, strings[0][2], strings[0][3], true);
            break;

            // logo animation
            case 2:
                // Graphics.setColor uses only the low 24 bits, so the top byte here is ignored.
                g.setColor(0xeaeaeaff);
                g.fillRect(0, 0, screenWidth, screenHeight);

                // fadeCounter catches up with subState by at most one per paint, tying the logo
                // animation to the 40-tick delay.
                if (fadeCounter < subState) {
                    fadeCounter++;
                }

                // advance the animation every second step
                if (fadeCounter % 2 == 0) {
                    // fadeFrame cycles 0, 1, 2, and blinkFrame cycles 0 to 5.
                    if (fadeFrame < 2) {
                        fadeFrame++;
                    } else {
                        fadeFrame = 0;
                    }

                    if (blinkFrame < 5) {
                        blinkFrame++;
                    } else {
                        blinkFrame = 0;
                    }
                }

                // frames 0 to 2 blink
                if (blinkFrame < 3) {
                    // Frames 0 to 2 are drawn only while blinkFrame is below 3, which is half of
                    // its six-step cycle, each at its own offset.
                    logoSprite.drawFrame(g, fadeFrame, logoOffsets[fadeFrame][0],
                        logoOffsets[fadeFrame][1], Graphics.TOP | Graphics.LEFT);
                }

                // Frame fadeFrame + 3 is drawn every frame; its position is looked up in
                // logoCoords by the same index.
                logoSprite.drawFrame(g, fadeFrame + 3, logoCoords[fadeFrame][0],
                    logoCoords[fadeFrame][1], Graphics.TOP | Graphics.LEFT);

                // Frame 6 does not animate and sits at a fixed position.
                logoSprite.drawFrame(g, 6, 16, 219, Graphics.TOP | Graphics.LEFT);
            break;

            // loading screen
            case 3:
                // draw progress bar
                if (frameCount % 4 != 0) {
                    // draw loading message
                    textFont.drawText(g, strings[0][8], screenWidth >> 1, screenHeight - 20, (byte) 34);
                }
                // The grey track is 220 pixels wide starting at x 10, and the fill is subState ×
                // 22. For example, step 5 fills 110 pixels, half the track, and step 10 fills it.
                g.setColor(0x616a6a);
                g.fillRect(10, screenHeight - 15, 220, 3);

                g.setColor(0xfff7b5);
                g.fillRect(10, screenHeight - 15, subState * 22, 3);
            break;

            // splash screen
            case 4:
                // The splash image is drawn centred and stays until a key is pressed.
                g.drawImage(splashImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
            break;

            // main menu
            case 5:
                // This uses the same condition as update, so the progress bar shows exactly while
                // the menu art is being reloaded.
                if (subState < 10 && (previousState == 17 ||
                    previousState == 21 || previousState == 19 ||
                    previousState == 20)) {
                    // draw progress bar
                    if (frameCount % 4 != 0) {
                        // draw loading message
                        textFont.drawText(g, strings[0][8], screenWidth >> 1, screenHeight - 20, (byte) 34);
                    }
                    g.setColor(0x616a6a);
                    g.fillRect(10, screenHeight - 15, 220, 3);

                    g.setColor(0xfff7b5);
                    g.fillRect(10, screenHeight - 15, subState * 22, 3);
                } else {
                    // draw background
                    drawBackground(g, false);

                    // The menu starts at y 66, with its text centred on the screen.
                    drawMenuItems(g, menuItems, screenWidth >> 1, 66);
                }
            break;

            // play menu
            case 6:
                // draw background
                drawBackground(g, false);

                // The play menu draws the same way as the main menu, from its own labels.
                drawMenuItems(g, menuItems, screenWidth >> 1, 66);

                // The message box grows upward with the number of lines. For example, 3 lines at
                // rowHeight 20 give a box 70 high, with its top at screenHeight − 95 and its text
                // from screenHeight − 85.
                if (subState == 1) {
                    g.setColor(0x78c0b1);
                    g.fillRect(10, screenHeight - 20 - (items.size() * rowHeight) - 15,
                        screenWidth - 20, (items.size() * rowHeight) + 10);

                    g.setColor(0x616a6a);
                    g.drawRect(10, screenHeight - 20 - (items.size() * rowHeight) - 15,
                        screenWidth - 20, (items.size() * rowHeight) + 10);

                    // draw the message
                    ListRenderer.drawList(g, textFont, items, 10, rowHeight,
                        screenWidth >> 1, screenHeight - 25 - (items.size() * rowHeight),
                        (byte) 33, 0);

                    // display softkey
                    drawSoftKeys(g, null, strings[0][0], true);
                } else {
                    // Without the message, only the back label shows.
                    drawSoftKeys(g, null, strings[0][5], true);
                }
            break;

            // about puzzles
            case 7:
                // draw background
                drawBackground(g, true);

                // The help title reuses the puzzle names, so topic k has the same name as puzzle
                // k.
                textFont.drawText(g, strings[3][selected], screenWidth >> 1, 10, (byte) 33);

                // The arrows in both top corners show that the topic can be switched sideways.
                arrowSprite.drawFrame(g, 1, 0, 10, Graphics.TOP | Graphics.LEFT);
                arrowSprite.drawFrame(g, 0, screenWidth, 10, Graphics.TOP | Graphics.RIGHT);

                // draw the text lines
                ListRenderer.drawList(g, textFont, visibleItems,
                    pageSize, 20, screenWidth >> 1, 40, (byte) 33, 0);

                // The vertical scroll arrows appear only when the text is longer than one page.
                if (pageCount > 0) {
                    arrowSprite.drawFrame(g, 3, (screenWidth >> 1) + 2, screenHeight - 20, Graphics.RIGHT | Graphics.BOTTOM);
                    arrowSprite.drawFrame(g, 2, (screenWidth >> 1) - 2, screenHeight - 20, Graphics.LEFT | Graphics.BOTTOM);
                }

                // display softkeys
                drawSoftKeys(g, null, strings[0][5], true);
                break;

            // options
            case 8:
                // draw background
                drawBackground(g, true);

                // draw banner
                textFont.drawText(g, strings[1][2], screenWidth >> 1, 10, (byte) 33);

                // draw highlight box
                g.setColor(0xffffff);

                // The highlight box frames the row at y 80 or 120, starting 5 pixels above it and
                // 25 pixels high.
                int boxY = selected == 0 ? 80 : 120;
                g.drawRect(10, boxY - 5, screenWidth - 20, 25);

                // draw the sound text
                textFont.drawText(g, strings[0][11], 60, 80, (byte) 9);
                // The colon is at the screen centre and the value 20 pixels to its right.
                textFont.drawText(g, ":", screenWidth >> 1, 80, (byte) 9);
                // The volume is shown as its number, from 0 to 100.
                textFont.drawText(g, "" + soundPlayer.getVolume(), (screenWidth >> 1) + 20, 80, (byte) 9);

                // draw the second option
                textFont.drawText(g, strings[0][12], 60, 120, (byte) 9);
                // The second row mirrors the sound row 40 pixels lower.
                textFont.drawText(g, ":", screenWidth >> 1, 120, (byte) 9);
                // vibrationMode is 0 or 1 and selects strings[0][17] or [18].
                textFont.drawText(g, strings[0][17 + vibrationMode], (screenWidth >> 1) + 20, 120, (byte) 9);

                // display softkeys
                drawSoftKeys(g, null, strings[0][5], true);
                break;

            // credits
            case 9:
                // draw background
                drawBackground(g, true);

                // draw banner
                textFont.drawText(g, strings[1][3], screenWidth >> 1, 10, (byte) 33);

                // draw credits items
                ListRenderer.drawList(g, textFont, items,
                    15, 20, screenWidth >> 1, 40, (byte) 33, 0);

                // display softkeys
                drawSoftKeys(g, null, strings[0][5], true);
                // Credits are drawn from the top at y 40, allowing up to 15 rows.
                break;

            // exit
            case 10:
                // draw background
                drawBackground(g, true);

                // draw text
                textFont.drawText(g, strings[0][7], 
                    screenWidth >> 1, (screenHeight >> 1) - 10, (byte) 33);

                // draw softkey labels
                drawSoftKeys(g, strings[0][2], strings[0][3], true);
            // The exit question is shown with two labels, since update state 10 accepts two keys.
            break;

            // puzzle select screen
            case 11:
                // The same progress bar as state 3 is shown while the staged loads in update run.
                if (subState < 10) {
                    // draw progress bar
                    if (frameCount % 4 != 0) {
                        // draw loading message
                        textFont.drawText(g, strings[0][8], screenWidth >> 1, screenHeight - 20, (byte) 34);
                    }
                    g.setColor(0x616a6a);
                    g.fillRect(10, screenHeight - 15, 220, 3);

                    g.setColor(0xfff7b5);
                    g.fillRect(10, screenHeight - 15, subState * 22, 3);
                } else {
                    // draw the background
                    puzzleSprite.drawFrame(g, 4, 0, 0, Graphics.TOP | Graphics.LEFT);

                    // Frame 4 of the puzzle sheet covers the screen, and drawPuzzleItems adds the
                    // highlighted puzzle on top.
                    drawPuzzleItems(g);
                }
            break;

            // info text
            case 12:
                // draw background
                drawBackground(g, true);

                // draw the list
                ListRenderer.drawList(g, textFont, items, 10, 20, 
                    screenWidth >> 1, 40, (byte) 33, 0);

                // display softkeys
                drawSoftKeys(g, strings[0][0], strings[0][5], true);
            break;

            // loading game
            case 13:
                // Only the back label is drawn over the cleared screen.
                drawSoftKeys(g, null, strings[0][5], false);
                break;

            case 14:
                // The heading uses the system font directly, not textFont.
                g.drawString(strings[1][5], (screenWidth >> 1), 10, Graphics.TOP | Graphics.HCENTER);

                // This screen shows two soft key labels.
                drawSoftKeys(g, strings[0][19], strings[0][5], false);
                break;

            // overlay
            case 127:
                // The overlay replaces the screen's drawing until update restores previousState.
                Overlay.drawOverlay(g);
                break;
        }
    }

    /**
     * Rows are spaced frameHeight(0) − 1 apart, so neighbouring bars overlap by one pixel, and
     * text is placed at the row top plus half that height plus 1. If frame 0 were 30 high, row 2
     * would have its bar at y 66 + 58 = 124 and its text at 124 + 16 = 140. The selected row gets
     * an arrow just left of its bar and another just past the bar's width.
     */
    final private void drawMenuItems(Graphics g, String items[], int textX, int textY) {
        // draw a scrollable menu
        for (int i = 0; i < items.length; i++) {
            menuBar.drawFrame(g, menuFrames[i], menuXs[i],
                textY + (i * (menuBar.frameHeight(0) - 1)),
                Graphics.TOP | Graphics.LEFT);

            if (i == selected) {
                textFont.drawText(g, items[i], textX,
                    textY + (i * (menuBar.frameHeight(0) - 1))
                    + ((menuBar.frameHeight(0) / 2) + 1),
                    (byte) 36);
                arrowSprite.drawFrame(g, 0, menuXs[i],
                    textY + (i * (menuBar.frameHeight(0) - 1))
                    + ((menuBar.frameHeight(0) / 2) + 1),
                    Graphics.RIGHT | Graphics.VCENTER);

                arrowSprite.drawFrame(g, 1,
                    menuXs[i] + menuBar.frameWidth(menuFrames[i]),
                    textY + (i * (menuBar.frameHeight(0) - 1))
                    + ((menuBar.frameHeight(0) / 2) + 1),
                    Graphics.LEFT | Graphics.VCENTER);
            } else {
                // draw the menu item text
                dimTextFont.drawText(g, items[i], textX,
                    textY + (i * (menuBar.frameHeight(0) - 1))
                    + ((menuBar.frameHeight(0) / 2) + 1),
                    (byte) 36);
            }
        }
    }

    // load the loaded resources
    private void loadResources(Vector loaderVector) {
        // Each object in the reply is sorted by type; when the reply has more than one of a type,
        // the later one wins.
        for (int i = 0; i < loaderVector.size(); i++) {
            Object obj = loaderVector.elementAt(i);

            if (obj instanceof Image) {
                adImage = (Image)obj;
            } else if (obj instanceof String) {
                adText = (String)obj;
            } else if (obj instanceof AdView) {
                adView = (AdView)obj;
            }
        }
        // adReady is set even for an empty reply, so the ad screen can always be left once a reply
        // arrives.
        adReady = true;
    }

    /**
     * modeTick is zeroed so each pick animation starts at frame 0 with no offset.
     */
    final private void setPuzzleMode(byte mode) {
        puzzleMode = mode;
        modeTick = 0;
    }
    /**
     * Method to draw puzzle selector items.
     */
    final private void drawPuzzleItems(Graphics g) {
        // In choosing mode the item is drawn at rest with frame 0, over its selector (frame 3),
        // with the caption box (frame 5) and the name centred in it.
        if (puzzleMode == 0) {
            puzzleSprite.drawFrame(g, 3, selectX[selected], selectY[selected],
                Graphics.TOP | Graphics.LEFT);

            puzzleSprite.drawFrame(g, 0, itemX[selected], itemY[selected],
                Graphics.TOP | Graphics.LEFT);

            puzzleSprite.drawFrame(g, 5, arrowX[selected], arrowY[selected],
                Graphics.TOP | Graphics.LEFT);

            // draw the caption text
            textFont.drawText(g, strings[3][selected],
                arrowX[selected] + (puzzleSprite.frameWidth(5) >> 1),
                arrowY[selected] + (puzzleSprite.frameHeight(5) >> 1),
                (byte) 36);
        } else if (puzzleMode == 1) {
            // During the pick animation the selector and caption stay still.
            puzzleSprite.drawFrame(g, 3, selectX[selected], selectY[selected],
                Graphics.TOP | Graphics.LEFT);

            // The item uses frame modeTick, shifted by itemDx/itemDy; for example, tick 2 draws
            // frame 2 at (itemX − 5, itemY − 6).
            puzzleSprite.drawFrame(g, modeTick, 
                itemX[selected] + itemDx[modeTick],
                itemY[selected] + itemDy[modeTick],
                Graphics.TOP | Graphics.LEFT);

            puzzleSprite.drawFrame(g, 5, arrowX[selected], arrowY[selected],
                Graphics.TOP | Graphics.LEFT);

            // draw the caption text
            textFont.drawText(g, strings[3][selected],
                arrowX[selected] + (puzzleSprite.frameWidth(5) >> 1),
                arrowY[selected] + (puzzleSprite.frameHeight(5) >> 1),
                (byte) 36);
        }
    }

    /**
     * Draws the menu background, optionally covered by the dark backdrop.
     */
    public final void drawBackground(Graphics g, boolean withBackdrop) {
        // Layers are drawn in order, so later sprites cover earlier ones. All eight sheets used
        // here must already be loaded, which states 3, 5 (on reload) and 11 see to. Positions are
        // fixed except the grass, which is anchored to the screen's bottom edge.
        bgSprite.drawFrame(g, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
        stickSprite.drawFrame(g, 1, -4, 0, Graphics.TOP | Graphics.LEFT);
        stickSprite.drawFrame(g, 4, -3, 201, Graphics.TOP | Graphics.LEFT);
        stickSprite.drawFrame(g, 2, -3, -2, Graphics.TOP | Graphics.LEFT);
        leafSprite.drawFrame(g, 2, 209, 5, Graphics.TOP | Graphics.LEFT);
        leafSprite.drawFrame(g, 2, 219, 48, Graphics.TOP | Graphics.LEFT);
        stickSprite.drawFrame(g, 0, 219, 0, Graphics.TOP | Graphics.LEFT);
        cavemenSprite.drawFrame(g, 0, 9, 229, Graphics.TOP | Graphics.LEFT);
        cavemenSprite.drawFrame(g, 1, 153, 201, Graphics.TOP | Graphics.LEFT);
        grassSprite.drawFrame(g, 2, 3, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        leafSprite.drawFrame(g, 0, 0, 47, Graphics.TOP | Graphics.LEFT);
        leafSprite.drawFrame(g, 0, -5, 30, Graphics.TOP | Graphics.LEFT);
        leafSprite.drawFrame(g, 1, -1, 69, Graphics.TOP | Graphics.LEFT);
        leafSprite.drawFrame(g, 1, -1, 260, Graphics.TOP | Graphics.LEFT);
        leafSprite.drawFrame(g, 4, 2, 170, Graphics.TOP | Graphics.LEFT);
        leafSprite.drawFrame(g, 2, 223, 152, Graphics.TOP | Graphics.LEFT);
        leafSprite.drawFrame(g, 3, 228, 67, Graphics.TOP | Graphics.LEFT);
        leafSprite.drawFrame(g, 3, 228, 176, Graphics.TOP | Graphics.LEFT);
        snakeSprite.drawFrame(g, 0, 15, -13, Graphics.TOP | Graphics.LEFT);

        // The dark backdrop is tiled last so it dims the whole picture under text-heavy screens.
        if (withBackdrop) {
            // tile the backdrop over the screen
            for (int i = 0; i < screenHeight / tileHeight; i++) {
                g.drawImage(backdrop, 0, i * tileHeight, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Releases all menu images.
     */
    public final void releaseImages() {
        // Only references are cleared, so memory is reclaimed once nothing else holds these
        // sheets. State 11 refills any that are null, and state 5 reloads the menu art when
        // entered from states 17, 19, 20 or 21.
        backdrop = null;
        arrowSprite = null;
        cavemenSprite = null;
        menuBar = null;
        bgSprite = null;
        snakeSprite = null;
        stickSprite = null;
        leafSprite = null;
        grassSprite = null;
        puzzleSprite = null;
        // A collection is requested right away so the freed sheets can be reclaimed before the
        // next screen loads its own.
        System.gc();
    }
}

/*
 * Runs ten small puzzles, chosen by the static puzzleType, as one screen driven by a state byte:
 * tick reads the keys and advances the current state, and paint draws it. changeState sets up each
 * state and zeroes step, which the loading states 14, 19, 20 and 21 then count up once per tick
 * while they create a few sprites at a time. A run goes from the puzzle text (15) to loading (14)
 * and play (16), and from there to the success (19) or failure (20) screen, with the pause menu
 * (17) and options (18) reachable from play. Each move from play to a result screen calls
 * releaseResources first, and saveProgress writes puzzlesCompleted to the record store while the
 * success screen loads.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Keys arrive as bits in keyState, and the masks used for moves pair a direction bit with a digit
 * bit, so 0x404 (up) also fires on 2, 0x900 (down) on 8, 0x1010 (left) on 4, 0x2040 (right) on 6
 * and 0x4020 (select) on 5. Puzzles that take digits as answers use the bare direction bits or the
 * select mask instead, as the sudoku moves do.
 */
public final class PuzzleGame extends BaseScreen {
	SpriteSheet pictureSheet;
	SpriteSheet backgroundSprite;
	SpriteSheet beetleSprite;
	SpriteSheet birdSprite;
	SpriteSheet chessBoardSprite;
	SpriteSheet cursorSprite;
	SpriteSheet dinoSprite;
	SpriteSheet dinoTailSprite;
	SpriteSheet eggSprite;
	SpriteSheet expressionSprite;
	SpriteSheet gameCompleteSprite;
	SpriteSheet handsSprite;
	SpriteSheet hudSprite;
	SpriteSheet leafPatchSprite;
	SpriteSheet leafPatch3Sprite;
	SpriteSheet levelCompleteSprite;
	SpriteSheet levelFailSprite;
	SpriteSheet operatorsSprite;
	SpriteSheet patchSprite;
	SpriteSheet patch2Sprite;
	SpriteSheet ropesSprite;
	SpriteSheet shadowSprite;
	SpriteSheet shapesSprite;
	SpriteSheet stoneSprite;
	SpriteSheet tacoShapesSprite;
	SpriteSheet tickmarksSprite;
	SpriteSheet timerSprite;
	SpriteSheet towerSprite;
	SpriteSheet trexSprite;
	SpriteSheet twigBoxSprite;
	SpriteSheet twigBox2Sprite;
	/**
	 * Play clock, advanced by 60 ms per tick in state 16 once timerStarted is set: elapsedMillis
	 * is the total, split into minutes, secondsOfMinute and subSecondFrames (the remainder in 17
	 * ms units), and totalSeconds recombines minutes and seconds for the time-limit checks. For
	 * example 63060 ms gives 1 minute, 3 seconds, 3 sub-second units and totalSeconds 63.
	 */
	int elapsedMillis;
	int subSecondFrames;
	int secondsOfMinute;
	int minutes;
	boolean timerStarted;
	/**
	 * A tenth of the current time limit in seconds, set by resetTimer; drawTimerBar removes one
	 * bar segment per timeStep seconds and divides by it, so it must not be zero, which holds for
	 * the limits passed here (60 to 180).
	 */
	private int timeStep;
	int totalSeconds;
	/**
	 * animMode picks the feedback animation (0 idle loop, 1 after a right answer, 2 after a wrong
	 * one) and animFrame is its position; advanceAnimation steps it and drawFeedback reads both.
	 */
	private byte animMode;
	private byte animFrame;
	/**
	 * Idle-loop frames of expressionSprite indexed by animFrame; its twelve entries are the loop
	 * length, after which advanceAnimation restarts at 0.
	 */
	private byte[] feedbackFrames = { 0, 0, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2 };
	/**
	 * Frame of the success and failure animations, advanced in tick every third frame over the
	 * five success entries and every fourth over the ten failure entries. changeState zeroes it on
	 * entering 19 and 20, which matters because the two sets of tables differ in length.
	 */
	byte levelAnimIndex;
	/**
	 * Success screen tables, all indexed by levelAnimIndex and so all five entries long:
	 * bounceIndices picks the levelCompleteSprite frame and bounceY its top, shadowFrames and
	 * shadowY place the shadow, and the three hand groups give each hand's position, with A and C
	 * also giving an offset from their base frame.
	 */
	byte[] bounceIndices = { 0, 1, 2, 3, 1 };
	private int[] bounceY = { 155, 158, 137, 148, 158 };
	private byte[] shadowFrames = { 0, 0, 1, 0, 0 };
	private int[] shadowY = { 280, 280, 284, 280, 280 };
	private byte[] handFrameA = { 0, 1, 2, 0, 1 };
	private byte[] handXA = { 56, 68, 61, 57, 68 };
	private int[] handYA = { 185, 204, 152, 177, 204 };
	private byte[] handXB = { 41, 53, 46, 42, 53 };
	private int[] handYB = { 122, 148, 89, 114, 148 };
	private byte[] handFrameC = { 0, 1, 2, 0, 1 };
	private int[] handXC = { 152, 148, 153, 153, 148 };
	private int[] handYC = { 168, 196, 136, 160, 196 };
	/**
	 * The ten failure-screen tables from here through failHandYC share levelAnimIndex and must all
	 * match failFrames in length. A -1 entry means that hand is not drawn on that frame.
	 */
	byte[] failFrames = { 0, 0, 1, 2, 3, 2, 3, 2, 3, 2 };
	private byte[] failX = { 58, 58, 81, 67, 73, 67, 73, 67, 73, 67 };
	private int[] failY = { 155, 155, 147, 168, 172, 168, 172, 168, 172, 168 };
	private byte[] failHandFrameA = { -1, -1, 0, -1, 0, -1, 0, -1, 0, -1 };
	private byte[] failHandXA = { -1, -1, 56, -1, 61, -1, 61, -1, 61, -1 };
	private int[] failHandYA = { -1, -1, 185, -1, 210, -1, 210, -1, 210, -1 };
	private byte[] failHandXB = { -1, -1, 41, -1, 46, -1, 46, -1, 46, -1 };
	private int[] failHandYB = { -1, -1, 122, -1, 147, -1, 147, -1, 147, -1 };
	private byte[] failHandFrameC = { -1, -1, 0, -1, 0, -1, 0, -1, 0, -1 };
	private int[] failHandXC = { -1, -1, 152, -1, 154, -1, 154, -1, 154, -1 };
	private int[] failHandYC = { -1, -1, 168, -1, 193, -1, 193, -1, 193, -1 };
	/**
	 * Which puzzle runs, read by changeState, tick, paint and releaseResources: 0 counting shapes,
	 * 1 sudoku, 2 remembering a shape sequence, 3 finding words in a set of letters, 4 the picture
	 * tiles, 5 unscrambling words, 6 moving disks between pegs, 7 arithmetic, 8 flipping tiles, 9
	 * placing eight queens. It is also the puzzle's index in puzzlesCompleted and strings[3].
	 */
	static byte puzzleType;
	/**
	 * Set by each puzzle's own check; tick turns a true value into the success screen, in most
	 * puzzles on the tick after it is set.
	 */
	boolean solved;
	/**
	 * Picture puzzle: tileImages[n] holds the 40x40 piece cut from row n / 5, column n % 5 of the
	 * picture, and markImage is the translucent overlay drawn over a piece that sits in its home
	 * cell.
	 */
	Image[] tileImages;
	Image markImage;
	/**
	 * Picture board indexed [row][col], holding a tile number or -1 for an empty cell; the puzzle
	 * is solved when every cell holds row * 5 + col.
	 */
	int[][] tileGrid;
	/**
	 * False until the player shuffles; before that the board is empty, the picture is shown whole,
	 * no tile can be picked up and the clock does not run.
	 */
	boolean pictureShuffled;
	/**
	 * The held tile's number and the cell it was lifted from, so a drop onto an occupied cell can
	 * move that cell's tile back there.
	 */
	private byte selectedTile;
	private byte selectedRow;
	private byte selectedCol;
	private boolean tileHeld;
	/**
	 * Picture cursor: index 0 is the column and index 1 the row, each 0 to 4.
	 */
	byte[] cursorPos;
	/**
	 * Unscramble words: wordBoard[0] holds ten words drawn from the word list, and wordIndex is
	 * the one being solved.
	 */
	private String[][] wordBoard;
	/**
	 * jumbledWord is the current word in upper case with its letters shuffled, typedWord the
	 * letters picked so far, and letterUsed[i] is true while jumbledWord's letter i is still free
	 * to pick, which is also when it is drawn.
	 */
	StringBuffer jumbledWord;
	StringBuffer typedWord;
	boolean[] letterUsed;
	/**
	 * Unscramble cursor, an index into jumbledWord that the movement code keeps on a free letter.
	 */
	byte cursorIndex;
	private int wordIndex;
	private int wordOffset;
	/**
	 * Left x of the first jumbled letter, computed in shuffleLetters to centre the row.
	 */
	int wordStartX;
	/**
	 * Sudoku grids of digit strings, [row][col], where "0" is an empty cell: sudokuGiven keeps the
	 * starting clues and a cell is editable only where it is "0", sudokuBoard is the player's
	 * copy, and sudokuSolution is compared with it cell by cell.
	 */
	String[][] sudokuGiven;
	private String[][] sudokuSolution;
	String[][] sudokuBoard;
	/**
	 * Sudoku cursor, 0 to 8 each, wrapping at the edges.
	 */
	byte selRow;
	byte selCol;
	/**
	 * Which sudoku file pair is in use; resetSudokuBoard reloads the same puzzle from it.
	 */
	private byte puzzleNumber;
	/**
	 * Word-finding state for one round: wordConfrontWords are the accepted words, the first of
	 * which supplies the letters; wordFound[i] becomes 3 once word i is found; letterMask marks
	 * grid cells, five per row, that hold a letter; scrambledLetters is that word's letters
	 * shuffled and typedLetters the ones picked so far.
	 */
	private String[] wordConfrontWords;
	private byte[] wordFound;
	private byte[][] letterMask;
	private StringBuffer scrambledLetters;
	private StringBuffer typedLetters;
	/**
	 * letterPicked is indexed by grid cell (row * 5 + col) and is 1 while that letter is in
	 * typedLetters; pickedCol and pickedRow form a stack of picked cells, pickCount deep, so a
	 * delete can free the last one.
	 */
	private byte[] letterPicked;
	private byte[] pickedCol;
	private byte[] pickedRow;
	private byte pickCount;
	/**
	 * Letter count of the round's first word, then the grid cursor's column and row.
	 */
	private byte wordLength;
	private byte gridCol;
	private byte gridRow;
	/**
	 * Outcome of the last check: 1 a new word, 2 no match, 3 a word found already.
	 */
	private byte lastResult;
	/**
	 * foundCount counts new words in this round and ten end it, wordRound is 0 or 1, and
	 * wordPuzzleIds names the two distinct word files for the rounds.
	 */
	private byte foundCount;
	private byte wordRound;
	private byte[] wordPuzzleIds;
	/**
	 * Flip-tile puzzle: tacoGrid[row][col] is 0 or 1 and the puzzle is solved when every cell is
	 * 1; tacoMarks flags the cells of a flip in progress, tacoFlipSize is its animation step and
	 * tacoAnimating holds input off until it ends.
	 */
	private int[][] tacoGrid;
	private int[][] tacoMarks;
	private byte tacoFlipSize;
	private boolean tacoAnimating;
	/**
	 * Flip cursor, 0 to 4 each with wrap-around.
	 */
	private byte tacoCursorRow;
	private byte tacoCursorCol;
	/**
	 * Queen board indexed by queenCursor[0] then queenCursor[1], drawn as x then y: -1 is a free
	 * square, -2 a square some queen attacks, and 0 or more the number of the queen standing
	 * there.
	 */
	private byte[][] queenBoard;
	byte[] queenCursor;
	/**
	 * queenPlaced[n] holds the two coordinates of queen n, or -1 for a queen not yet placed;
	 * queenCount and queensPlaced both count placed queens and change together.
	 */
	private byte[][] queenPlaced;
	byte queensPlaced;
	private byte queenCount;
	/**
	 * Scratch flag of placeQueen: whether the chosen square was free.
	 */
	private boolean queenValid;
	/**
	 * Arithmetic puzzle: answerInput holds up to four typed digits, correctAnswer the expected
	 * result, correctCount the right answers so far (ten win), and mathLeft, mathOp and mathRight
	 * the sum on screen.
	 */
	StringBuffer answerInput;
	int correctAnswer;
	int correctCount;
	int mathLeft;
	int mathRight;
	byte mathOp;
	/**
	 * Disk puzzle pegs, [level][peg] with level 0 at the top and 3 at the bottom, four pegs; each
	 * cell holds a disk number or -1, and a disk may rest only on a higher-numbered one.
	 */
	byte[][] hanoiPegs;
	/**
	 * Disk being carried, or -1; hanoiHolding is true while one is carried.
	 */
	private byte hanoiHeld;
	/**
	 * Peg and level of each disk by disk number, kept for drawing; the carried disk keeps its old
	 * entries until it is dropped.
	 */
	private byte[] diskPeg;
	private byte[] diskLevel;
	/**
	 * Peg under the cursor, 0 to 3 with wrap-around.
	 */
	byte hanoiCursor;
	private boolean hanoiHolding;
	/**
	 * hanoiSource is the peg that starts with all four disks, and hanoiTarget, a different peg,
	 * the one they must end on.
	 */
	private byte hanoiSource;
	byte hanoiTarget;
	/**
	 * Counting puzzle: numberLevel 0 to 2 sets how many kinds of shape are mixed in, targetNumber
	 * is the count of the shape to find, numberInput holds up to two typed digits and
	 * numberCorrect the right answers on this level, ten of which move on.
	 */
	byte numberLevel;
	byte targetNumber;
	StringBuffer numberInput;
	byte numberCorrect;
	/**
	 * numberGrid is 5 rows by 7 columns of shape frames or -1, and numberOptions the shape frames
	 * in play on this level.
	 */
	private byte[][] numberGrid;
	private byte[] numberOptions;
	/**
	 * Extra y offset per grid column, one entry for each of the seven columns, so the columns are
	 * staggered.
	 */
	private byte[] columnOffsets = { 0, 7, 1, 9, 3, 1, 2 };
	/**
	 * Sequence puzzle: sequenceRound indexes sequenceLengths, whose ten entries are both the
	 * rounds to win and each round's length; every length must be at most 6 because setupSequence
	 * draws distinct values out of six.
	 */
	byte sequenceRound;
	byte[] sequenceLengths = { 2, 3, 4, 4, 5, 6, 6, 6, 6, 6 };
	/**
	 * sequenceTarget holds the round's values (0 to 5), sequenceInput the player's entries with -1
	 * for none yet, sequenceCursor the next position to fill, sequenceValue the value under the
	 * picker, and sequenceShowing is true while the target is on screen.
	 */
	byte[] sequenceTarget;
	byte[] sequenceInput;
	byte sequenceCursor;
	byte sequenceValue;
	boolean sequenceShowing;
	/** the sub state of the current state: loading steps, and the quit prompt of 17 */
	byte step;
	/** keys pressed since the last tick */
	int keyState;
	/**
	 * Highlighted row of the pause menu (0 resume, 1 options, 2 quit) or of the options screen (0
	 * volume, 1 vibration).
	 */
	byte selectedItem;
	/** the wrapped puzzle text, and the lines of it on screen */
	Vector<String> allLines;
	Vector<String> visibleLines;
	/**
	 * First of allLines on screen, from 0 to scrollLimit, where scrollLimit is 0 when all lines
	 * fit; visibleLineCount is how many lines show at once.
	 */
	int scrollOffset;
	int scrollLimit;
	int visibleLineCount = 11;
	/** pause menu bars, and the frame and x of each bar */
	SpriteSheet menuBarSprite;
	byte[] menuBarFrames = { 1, 2, 1 };
	int[] menuBarX = { 35, 25, 35 };
	/**
	 * boldText draws titles, the selected menu row and values; plainText draws the other menu rows
	 * and the puzzle text.
	 */
	TextFont boldText = new TextFont(Factory.smallBoldFont, 0xfff7b5);
	TextFont plainText = new TextFont(Factory.smallFont, 0xffffff);

	public PuzzleGame(MainCanvas canvas) {
		super(canvas);
	}

	/**
	 * Reads the keys pressed since the last tick.
	 */
	private void pollInput() {
		keyState = controller.takeKeys();
	}

	/**
	 * Stores which puzzles are solved in the record store; the menu screen reads it back.
	 */
	private void saveProgress() {
		// The first save adds the store's only record; later saves overwrite record 1, the ID the
		// record store API gives the first record added. Any failure is printed and that save is
		// dropped.
		try {
			RecordStore store = RecordStore.openRecordStore("progress", true);
			if (store.getNumRecords() == 0) {
				store.addRecord(puzzlesCompleted, 0, puzzlesCompleted.length);
			} else {
				store.setRecord(1, puzzlesCompleted, 0, puzzlesCompleted.length);
			}
			store.closeRecordStore();
		} catch (Exception ex) {
			System.out.println("Error in PuzzleGame.saveProgress = " + ex);
		}
	}

	/**
	 * previousState keeps the state being left, and step is zeroed so the loading states and the
	 * pause menu's quit prompt start from the beginning.
	 */
	public final void changeState(byte newState) {
		previousState = state;
		state = newState;
		step = 0;
		switch (state) {
		// Entering the loader stops all sound; tick then loads the chosen puzzle's sprites over
		// ten ticks.
		case 14:
			soundPlayer.stopAll();
			return;

		case 15:
			allLines = ListRenderer.wrapLines(boldText, strings[4][1 + puzzleType], screenWidth - 30);
			visibleLines = new Vector<>();
			scrollOffset = 0;
			if (allLines.size() > visibleLineCount) {
				scrollLimit = allLines.size() - visibleLineCount;
				for (int i = 0; i < visibleLineCount; i++) {
					visibleLines.addElement(allLines.elementAt(i));
				}
				return;
			}

			// A value of 0 marks text that fits on screen. tick only scrolls down when scrollLimit
			// > 0.
			scrollLimit = 0;
			for (int i = 0; i < allLines.size(); i++) {
				visibleLines.addElement(allLines.elementAt(i));
			}
			return;

		case 16:
			// Each puzzle is set up here on entry to play, so any changeState(16), including the
			// one that ends loading, starts the chosen puzzle over.
			soundPlayer.play(1, -1);
			System.out.println("puzzleType = " + puzzleType);
			returnIndex = puzzleType;
			System.out.println("returnIndex = " + returnIndex);
			switch (puzzleType) {
			case 0:
				solved = false;
				// Counting starts at level 0 with no right answers; setupNumberLevel(true) builds
				// the first grid and starts the 60 s limit.
				numberInput = new StringBuffer();
				numberLevel = 0;
				targetNumber = 0;
				numberCorrect = 0;
				setupNumberLevel(true);
				setAnimMode((byte) 0);
				return;

			case 1:
				setupSudoku();
				return;

			case 2:
				solved = false;
				sequenceRound = 0;
				sequenceValue = 0;
				sequenceShowing = true;
				setupSequence();
				resetTimer(180);
				setAnimMode((byte) 0);
				return;

			case 3:
				setupWordConfront();
				return;

			case 4:
				setupPicturePuzzle();
				return;

			case 5:
				setupUnscramble();
				return;

			case 6:
				setupHanoi();
				return;

			case 7:
				// correctAnswer stays -1 only until nextMathQuestion sets the first question; the
				// limit is 180 s.
				solved = false;
				answerInput = new StringBuffer();
				correctAnswer = -1;
				correctCount = 0;
				mathLeft = 0;
				mathRight = 0;
				mathOp = 0;
				nextMathQuestion();
				resetTimer(180);
				setAnimMode((byte) 0);
				return;

			case 8:
				setupTacoyaki();
				return;

			case 9:
				setupQueens();
				return;
			}
			return;

		case 17:
			// The pause menu's labels are copied from strings[6]; drawMenu has frame and x tables
			// for three rows only.
			menuItems = new String[strings[6].length];
			System.arraycopy(strings[6], 0, menuItems, 0, menuItems.length);
			selectedItem = 0;
			return;

		case 18:
			selectedItem = 0;
			return;

		case 19:
			levelAnimIndex = 0;
			// Both result screens restart their animation and set resultTunePending so the result
			// tune can be played once after loading.
			soundPlayer.resultTunePending = true;
			soundPlayer.stopAll();
			return;

		case 20:
			levelAnimIndex = 0;
			soundPlayer.resultTunePending = true;
			soundPlayer.stopAll();
			return;

		case 21:
			soundPlayer.resultTunePending = true;
			soundPlayer.stopAll();
			return;
		}
	}

	public final void tick() {
		// Each tick counts a frame, takes the keys pressed since the last one and runs the current
		// state; most branches that change state return at once, so the new state starts on the
		// next tick.
		frameCount++;
		pollInput();
		switch (state) {
		case 14:
			// assets are loaded a few per frame while the loading bar fills
			try {
				// Steps 0 to 9 each take one tick; a puzzle with fewer load steps just counts the
				// rest, so with no failed load the bar fills in ten ticks before play starts. A
				// load that throws leaves step unchanged and the same step is tried again next
				// tick.
				if (step >= 10) {
					changeState((byte) 16);
					return;
				}
				switch (puzzleType) {
				case 0:
					switch (step) {
					case 0:
						backgroundSprite = new SpriteSheet("backgrounds/bg0.sqa");
						stickSprite = new SpriteSheet("elements/stick.sqa");
						break;

					case 1:
						leafSprite = new SpriteSheet("elements/leaf.sqa");
						patchSprite = new SpriteSheet("elements/patch.sqa");
						patch2Sprite = new SpriteSheet("elements/patch2.sqa");
						break;

					case 2:
						grassSprite = new SpriteSheet("elements/grass.sqa");
						hudSprite = new SpriteSheet("elements/hud.sqa");
						break;

					case 3:
						timerSprite = new SpriteSheet("elements/timer.sqa");
						operatorsSprite = new SpriteSheet("elements/operators.sqa");
						break;

					case 4:
						shapesSprite = new SpriteSheet("elements/shapes.sqa");
						twigBoxSprite = new SpriteSheet("elements/twigBox.sqa");
						break;

					case 5:
						expressionSprite = new SpriteSheet("elements/expression.sqa");
						break;

					case 6:
						arrowSprite = new SpriteSheet("menu/arrow.sqa");
						menuBarSprite = new SpriteSheet("menu/menuBar.sqa");
						tickmarksSprite = new SpriteSheet("elements/tickmarks.sqa");
						break;
					}
					break;

				case 1:
					switch (step) {
					case 0:
						backgroundSprite = new SpriteSheet("backgrounds/bg0.sqa");
						shapesSprite = new SpriteSheet("elements/shapes.sqa");
						break;

					case 1:
						stickSprite = new SpriteSheet("elements/stick.sqa");
						leafSprite = new SpriteSheet("elements/leaf.sqa");
						break;

					case 2:
						grassSprite = new SpriteSheet("elements/grass.sqa");
						stoneSprite = new SpriteSheet("elements/stone.sqa");
						break;

					case 3:
						cursorSprite = new SpriteSheet("elements/cursors.sqa");
						hudSprite = new SpriteSheet("elements/hud.sqa");
						break;

					case 4:
						eggSprite = new SpriteSheet("elements/egg.sqa");
						birdSprite = new SpriteSheet("elements/bird.sqa");
						break;

					case 5:
						arrowSprite = new SpriteSheet("menu/arrow.sqa");
						menuBarSprite = new SpriteSheet("menu/menuBar.sqa");
						break;
					}
					break;

				case 2:
					switch (step) {
					case 0:
						backgroundSprite = new SpriteSheet("backgrounds/bg0.sqa");
						stickSprite = new SpriteSheet("elements/stick.sqa");
						break;

					case 1:
						leafSprite = new SpriteSheet("elements/leaf.sqa");
						patchSprite = new SpriteSheet("elements/patch.sqa");
						break;

					case 2:
						patch2Sprite = new SpriteSheet("elements/patch2.sqa");
						grassSprite = new SpriteSheet("elements/grass.sqa");
						break;

					case 3:
						hudSprite = new SpriteSheet("elements/hud.sqa");
						timerSprite = new SpriteSheet("elements/timer.sqa");
						break;

					case 4:
						shapesSprite = new SpriteSheet("elements/shapes.sqa");
						leafPatchSprite = new SpriteSheet("elements/leafPatch.sqa");
						break;

					case 5:
						cursorSprite = new SpriteSheet("elements/cursors.sqa");
						expressionSprite = new SpriteSheet("elements/expression.sqa");
						break;

					case 6:
						arrowSprite = new SpriteSheet("menu/arrow.sqa");
						menuBarSprite = new SpriteSheet("menu/menuBar.sqa");
						tickmarksSprite = new SpriteSheet("elements/tickmarks.sqa");
						break;
					}
					break;

				case 3:
					switch (step) {
					case 0:
						backgroundSprite = new SpriteSheet("backgrounds/bg0.sqa");
						leafPatchSprite = new SpriteSheet("elements/leafPatch.sqa");
						break;

					case 1:
						shapesSprite = new SpriteSheet("elements/shapes.sqa");
						patchSprite = new SpriteSheet("elements/patch.sqa");
						break;

					case 2:
						stickSprite = new SpriteSheet("elements/stick.sqa");
						leafSprite = new SpriteSheet("elements/leaf.sqa");
						timerSprite = new SpriteSheet("elements/timer.sqa");
						break;

					case 3:
						grassSprite = new SpriteSheet("elements/grass.sqa");
						twigBoxSprite = new SpriteSheet("elements/twigBox.sqa");
						break;

					case 4:
						cursorSprite = new SpriteSheet("elements/cursors.sqa");
						hudSprite = new SpriteSheet("elements/hud.sqa");
						break;

					case 5:
						expressionSprite = new SpriteSheet("elements/expression.sqa");
						tickmarksSprite = new SpriteSheet("elements/tickmarks.sqa");
						break;

					case 6:
						arrowSprite = new SpriteSheet("menu/arrow.sqa");
						menuBarSprite = new SpriteSheet("menu/menuBar.sqa");
						break;
					}
					break;

				case 4:
					switch (step) {
					case 0:
						// One of the picture files is chosen at random each time the picture
						// puzzle loads.
						int pic = Factory.randomInt(0, 2);
						pictureSheet = new SpriteSheet("pictureFix/pic" + pic + ".sqa");
						break;

					case 1:
						backgroundSprite = new SpriteSheet("backgrounds/bg0.sqa");
						break;

					case 2:
						beetleSprite = new SpriteSheet("elements/beetle.sqa");
						stickSprite = new SpriteSheet("elements/stick.sqa");
						leafSprite = new SpriteSheet("elements/leaf.sqa");
						break;

					case 3:
						grassSprite = new SpriteSheet("elements/grass.sqa");
						patchSprite = new SpriteSheet("elements/patch.sqa");
						break;

					case 4:
						timerSprite = new SpriteSheet("elements/timer.sqa");
						cursorSprite = new SpriteSheet("elements/cursors.sqa");
						break;

					case 5:
						expressionSprite = new SpriteSheet("elements/expression.sqa");
						hudSprite = new SpriteSheet("elements/hud.sqa");
						break;

					case 6:
						arrowSprite = new SpriteSheet("menu/arrow.sqa");
						menuBarSprite = new SpriteSheet("menu/menuBar.sqa");
						break;
					}
					break;

				case 5:
					switch (step) {
					case 0:
						backgroundSprite = new SpriteSheet("backgrounds/bg1.sqa");
						shapesSprite = new SpriteSheet("elements/shapes.sqa");
						break;

					case 1:
						stickSprite = new SpriteSheet("elements/stick.sqa");
						leafSprite = new SpriteSheet("elements/leaf.sqa");
						break;

					case 2:
						grassSprite = new SpriteSheet("elements/grass.sqa");
						patchSprite = new SpriteSheet("elements/patch.sqa");
						break;

					case 3:
						timerSprite = new SpriteSheet("elements/timer.sqa");
						cursorSprite = new SpriteSheet("elements/cursors.sqa");
						break;

					case 4:
						expressionSprite = new SpriteSheet("elements/expression.sqa");
						hudSprite = new SpriteSheet("elements/hud.sqa");
						dinoSprite = new SpriteSheet("elements/dino.sqa");
						break;

					case 5:
						leafPatchSprite = new SpriteSheet("elements/leafPatch.sqa");
						twigBoxSprite = new SpriteSheet("elements/twigBox.sqa");
						break;

					case 6:
						arrowSprite = new SpriteSheet("menu/arrow.sqa");
						menuBarSprite = new SpriteSheet("menu/menuBar.sqa");
						tickmarksSprite = new SpriteSheet("elements/tickmarks.sqa");
						break;
					}
					break;

				case 6:
					switch (step) {
					case 0:
						backgroundSprite = new SpriteSheet("backgrounds/bg1.sqa");
						stickSprite = new SpriteSheet("elements/stick.sqa");
						break;

					case 1:
						leafSprite = new SpriteSheet("elements/leaf.sqa");
						patchSprite = new SpriteSheet("elements/patch.sqa");
						break;

					case 2:
						grassSprite = new SpriteSheet("elements/grass.sqa");
						ropesSprite = new SpriteSheet("elements/ropes.sqa");
						break;

					case 3:
						beetleSprite = new SpriteSheet("elements/beetle.sqa");
						dinoTailSprite = new SpriteSheet("elements/dinoTail.sqa");
						break;

					case 4:
						towerSprite = new SpriteSheet("elements/tower.sqa");
						expressionSprite = new SpriteSheet("elements/expression.sqa");
						break;

					case 5:
						timerSprite = new SpriteSheet("elements/timer.sqa");
						arrowSprite = new SpriteSheet("menu/arrow.sqa");
						menuBarSprite = new SpriteSheet("menu/menuBar.sqa");
						break;
					}
					break;

				case 7:
					switch (step) {
					case 0:
						backgroundSprite = new SpriteSheet("backgrounds/bg1.sqa");
						stickSprite = new SpriteSheet("elements/stick.sqa");
						break;

					case 1:
						leafSprite = new SpriteSheet("elements/leaf.sqa");
						chessBoardSprite = new SpriteSheet("elements/chessBoard.sqa");
						patchSprite = new SpriteSheet("elements/patch.sqa");
						break;

					case 2:
						grassSprite = new SpriteSheet("elements/grass.sqa");
						hudSprite = new SpriteSheet("elements/hud.sqa");
						break;

					case 3:
						twigBox2Sprite = new SpriteSheet("elements/twigBox2.sqa");
						leafPatchSprite = new SpriteSheet("elements/leafPatch.sqa");
						break;

					case 4:
						timerSprite = new SpriteSheet("elements/timer.sqa");
						operatorsSprite = new SpriteSheet("elements/operators.sqa");
						break;

					case 5:
						snakeSprite = new SpriteSheet("elements/snake.sqa");
						expressionSprite = new SpriteSheet("elements/expression.sqa");
						break;

					case 6:
						arrowSprite = new SpriteSheet("menu/arrow.sqa");
						menuBarSprite = new SpriteSheet("menu/menuBar.sqa");
						tickmarksSprite = new SpriteSheet("elements/tickmarks.sqa");
						break;
					}
					break;

				case 8:
					switch (step) {
					case 0:
						backgroundSprite = new SpriteSheet("backgrounds/bg1.sqa");
						leafPatch3Sprite = new SpriteSheet("elements/leafPatch3.sqa");
						break;

					case 1:
						stickSprite = new SpriteSheet("elements/stick.sqa");
						beetleSprite = new SpriteSheet("elements/beetle.sqa");
						break;

					case 2:
						leafSprite = new SpriteSheet("elements/leaf.sqa");
						stoneSprite = new SpriteSheet("elements/stone.sqa");
						break;

					case 3:
						grassSprite = new SpriteSheet("elements/grass.sqa");
						break;

					case 4:
						tacoShapesSprite = new SpriteSheet("elements/tacoShapes.sqa");
						hudSprite = new SpriteSheet("elements/hud.sqa");
						break;

					case 5:
						arrowSprite = new SpriteSheet("menu/arrow.sqa");
						menuBarSprite = new SpriteSheet("menu/menuBar.sqa");
						break;
					}
					break;

				case 9:
					switch (step) {
					case 0:
						backgroundSprite = new SpriteSheet("backgrounds/bg1.sqa");
						stickSprite = new SpriteSheet("elements/stick.sqa");
						break;

					case 1:
						trexSprite = new SpriteSheet("elements/trex.sqa");
						leafSprite = new SpriteSheet("elements/leaf.sqa");
						break;

					case 2:
						grassSprite = new SpriteSheet("elements/grass.sqa");
						hudSprite = new SpriteSheet("elements/hud.sqa");
						break;

					case 3:
						chessBoardSprite = new SpriteSheet("elements/chessBoard.sqa");
						stoneSprite = new SpriteSheet("elements/stone.sqa");
						twigBox2Sprite = new SpriteSheet("elements/twigBox2.sqa");
						break;

					case 4:
						arrowSprite = new SpriteSheet("menu/arrow.sqa");
						menuBarSprite = new SpriteSheet("menu/menuBar.sqa");
						break;
					}
					break;
				}
				step++;
				return;
			} catch (Exception ex) {
				return;
			}

		case 15:
			// Select leaves the text for loading, releasing the menu screen's images first.
			if ((keyState & 0x4020) != 0) {
				controller.menuScreen.releaseImages();
				changeState((byte) 14);
				return;
			}
			// Up scrolls back a line while scrollOffset is above 0, down scrolls on while it is
			// below scrollLimit; both refill the shown lines from allLines starting at
			// scrollOffset.
			if ((keyState & 0x404) != 0) {
				if (scrollOffset > 0) {
					scrollOffset--;
					for (int i = 0; i < visibleLineCount; i++) {
						visibleLines.setElementAt(allLines.elementAt(scrollOffset + i), i);
					}
					return;
				}
			} else if ((keyState & 0x900) != 0 && scrollLimit > 0 && scrollOffset < scrollLimit) {
				scrollOffset++;
				for (int i = 0; i < visibleLineCount; i++) {
					visibleLines.setElementAt(allLines.elementAt(scrollOffset + i), i);
				}
			}
			return;

		case 16:
			soundPlayer.play(1, 1);
			if ((keyState & 0x8000) != 0) {
				changeState((byte) 17);
			}
			// The clock runs only once a puzzle sets timerStarted; most set it on their first tick
			// of play, the picture puzzle on its shuffle.
			if (timerStarted) {
				// a tick takes about 60 ms
				elapsedMillis += 60;
				subSecondFrames = elapsedMillis % 1000;
				subSecondFrames /= 17;
				secondsOfMinute = elapsedMillis / 1000;
				secondsOfMinute %= 60;
				minutes = elapsedMillis / 1000;
				minutes /= 60;
				totalSeconds = minutes * 60 + secondsOfMinute;
			}
			switch (puzzleType) {
			case 0:
				// puzzlesCompleted[0] is set before the switch to 19, whose loading saves it.
				if (solved) {
					puzzlesCompleted[0] = 1;
					releaseResources();
					changeState((byte) 19);
					return;
				}
				if (!timerStarted) {
					timerStarted = true;
				}
				// The 60 s limit covers a whole level, since setupNumberLevel resets the clock
				// only when a new level starts.
				if (totalSeconds >= 60) {
					releaseResources();
					changeState((byte) 20);
				}
				advanceAnimation();
				// On submit, a right count adds to numberCorrect and the tenth moves to the next
				// level, or after level 2 solves the puzzle; a wrong count vibrates. Each answer
				// below the tenth right one brings a new grid, and numberCorrect is kept across
				// wrong answers.
				if ((keyState & 0x10000) != 0) {
					if (numberInput.length() > 0) {
						// parseInt sees only appended digits, at least one by the length check, so
						// it cannot throw here.
						if (Integer.parseInt(numberInput.toString()) == targetNumber) {
							setAnimMode((byte) 1);
							numberCorrect++;
							if (numberCorrect >= 10) {
								if (numberLevel < 2) {
									numberLevel++;
									numberCorrect = 0;
									setupNumberLevel(true);
								} else {
									solved = true;
								}
							} else {
								setupNumberLevel(false);
							}
						} else {
							MainCanvas.vibrate(50);
							setAnimMode((byte) 2);
							setupNumberLevel(false);
						}
					}
				} else if ((keyState & 0x40000) != 0) {
					if (numberInput.length() > 0) {
						numberInput.deleteCharAt(numberInput.length() - 1);
					}
				}
				// digit keys 0-9 map to bits 0x1..0x200
				if (numberInput.length() < 2) {
					if ((keyState & 1) != 0) {
						numberInput.append(0);
						return;
					}
					if ((keyState & 2) != 0) {
						numberInput.append(1);
						return;
					}
					if ((keyState & 4) != 0) {
						numberInput.append(2);
						return;
					}
					if ((keyState & 8) != 0) {
						numberInput.append(3);
						return;
					}
					if ((keyState & 0x10) != 0) {
						numberInput.append(4);
						return;
					}
					if ((keyState & 0x20) != 0) {
						numberInput.append(5);
						return;
					}
					if ((keyState & 0x40) != 0) {
						numberInput.append(6);
						return;
					}
					if ((keyState & 0x80) != 0) {
						numberInput.append(7);
						return;
					}
					if ((keyState & 0x100) != 0) {
						numberInput.append(8);
						return;
					}
					if ((keyState & 0x200) != 0) {
						numberInput.append(9);
					}
				}
				return;

			case 1:
				if (solved) {
					puzzlesCompleted[1] = 1;
					releaseResources();
					changeState((byte) 19);
					return;
				}
				// The check runs before this tick's key, so a finishing entry is seen on the next
				// tick and the one after that moves to the success screen.
				checkSudoku();
				// Sudoku moves use only the 0x400, 0x800, 0x1000 and 0x2000 bits, so the digit
				// keys 2, 4, 6 and 8 enter numbers instead of moving. Each move wraps between 0
				// and 8.
				if ((keyState & 0x400) != 0) {
					if (selRow <= 0) {
						selRow = 8;
						return;
					} else {
						selRow--;
					}
					return;
				}

				if ((keyState & 0x800) != 0) {
					if (selRow >= 8) {
						selRow = 0;
						return;
					} else {
						selRow++;
					}
					return;
				}

				if ((keyState & 0x1000) != 0) {
					if (selCol <= 0) {
						selCol = 8;
						return;
					} else {
						selCol--;
					}
					return;
				}

				if ((keyState & 0x2000) != 0) {
					if (selCol >= 8) {
						selCol = 0;
						return;
					} else {
						selCol++;
					}
					return;
				}

				// Digits go only into cells whose clue is "0"; digit 0 writes "0" and so clears a
				// cell. The 0x40000 key restores the whole board from the puzzle file.
				if ((keyState & 0x10000) == 0 && Integer.parseInt(sudokuGiven[selRow][selCol]) == 0) {
					if ((keyState & 1) != 0) {
						sudokuBoard[selRow][selCol] = "0";
						return;
					} else if ((keyState & 2) != 0) {
						sudokuBoard[selRow][selCol] = "1";
						return;
					} else if ((keyState & 4) != 0) {
						sudokuBoard[selRow][selCol] = "2";
						return;
					} else if ((keyState & 8) != 0) {
						sudokuBoard[selRow][selCol] = "3";
						return;
					} else if ((keyState & 0x10) != 0) {
						sudokuBoard[selRow][selCol] = "4";
						return;
					} else if ((keyState & 0x20) != 0) {
						sudokuBoard[selRow][selCol] = "5";
						return;
					} else if ((keyState & 0x40) != 0) {
						sudokuBoard[selRow][selCol] = "6";
						return;
					} else if ((keyState & 0x80) != 0) {
						sudokuBoard[selRow][selCol] = "7";
						return;
					} else if ((keyState & 0x100) != 0) {
						sudokuBoard[selRow][selCol] = "8";
						return;
					} else if ((keyState & 0x200) != 0) {
						sudokuBoard[selRow][selCol] = "9";
						return;
					} else if ((keyState & 0x40000) != 0) {
						resetSudokuBoard();
					}
				}
				return;

			case 2:
				if (solved) {
					puzzlesCompleted[2] = 1;
					releaseResources();
					changeState((byte) 19);
					return;
				}
				if (!timerStarted) {
					timerStarted = true;
				}
				if (totalSeconds >= 180) {
					releaseResources();
					changeState((byte) 20);
				}
				advanceAnimation();
				// While the target is shown the only action is select, which hides it; the player
				// then enters the values from memory.
				if (sequenceShowing) {
					if ((keyState & 0x4020) != 0) {
						sequenceShowing = false;
						return;
					}
				} else {
					// Left and right move the picker over values 0 to 5, wrapping at both ends.
					if ((keyState & 0x1010) != 0) {
						if (sequenceValue > 0) {
							sequenceValue--;
							return;
						}
						sequenceValue = 5;
						return;
					}

					if ((keyState & 0x2040) != 0) {
						if (sequenceValue < 5) {
							sequenceValue++;
							return;
						}
						sequenceValue = 0;
						return;
					}

					// Select enters the picked value at sequenceCursor. A match moves on, a full
					// match starts the next round through setupSequence, and the tenth round
					// solves the puzzle; any mismatch fails at once. In round 3, for example,
					// sequenceLengths gives four values to enter in order.
					if ((keyState & 0x4020) != 0) {
						sequenceInput[sequenceCursor] = sequenceValue;
						if (sequenceInput[sequenceCursor] == sequenceTarget[sequenceCursor]) {
							sequenceCursor++;
							if (sequenceCursor == sequenceTarget.length) {
								setAnimMode((byte) 1);
								sequenceRound++;
								if (sequenceRound >= sequenceLengths.length) {
									solved = true;
									return;
								}
								setupSequence();
								return;
							}
						} else {
							setAnimMode((byte) 2);
							releaseResources();
							changeState((byte) 20);
						}
					}
				}
				return;

			case 3:
				updateWordConfront();
				return;

			case 4:
				if (!solved) {
					updatePicturePuzzle();
				}
				return;

			case 5:
				updateUnscramble();
				return;

			case 6:
				if (!solved) {
					// Disks sit from the bottom level up and only on higher-numbered disks, so the
					// top level of the target peg is filled only when all four disks are there,
					// with disk 0 on top.
					if (hanoiPegs[0][hanoiTarget] == 0) {
						solved = true;
					} else {
						solved = false;
					}
					if (solved) {
						puzzlesCompleted[6] = 1;
						releaseResources();
						changeState((byte) 19);
						return;
					}
					if (!timerStarted) {
						timerStarted = true;
					}
					if (totalSeconds >= 60) {
						releaseResources();
						changeState((byte) 20);
					}
					advanceAnimation();
					if ((keyState & 0x4020) != 0) {
						moveHanoiDisk();
						return;
					}

					if ((keyState & 0x2040) != 0) {
						// The cursor moves over pegs 0 to 3, wrapping at both ends.
						hanoiCursor = (byte) (hanoiCursor >= 3 ? 0 : hanoiCursor + 1);
						return;
					}

					if ((keyState & 0x1010) != 0) {
						hanoiCursor = (byte) (hanoiCursor <= 0 ? 3 : hanoiCursor - 1);
					}
				}
				return;

			case 7:
				if (solved) {
					puzzlesCompleted[7] = 1;
					releaseResources();
					changeState((byte) 19);
					return;
				}
				if (!timerStarted) {
					timerStarted = true;
				}
				if (totalSeconds >= 180) {
					releaseResources();
					changeState((byte) 20);
				}
				advanceAnimation();
				// On submit the answer is compared and the next question is drawn whether it was
				// right or wrong; only right answers count toward the ten needed.
				if ((keyState & 0x10000) != 0) {
					if (answerInput.length() > 0) {
						if (Integer.parseInt(answerInput.toString()) == correctAnswer) {
							setAnimMode((byte) 1);
							correctCount++;
							if (correctCount >= 10) {
								solved = true;
							}
						} else {
							MainCanvas.vibrate(50);
							setAnimMode((byte) 2);
						}
						nextMathQuestion();
					}
				} else if ((keyState & 0x40000) != 0) {
					if (answerInput.length() > 0) {
						answerInput.deleteCharAt(answerInput.length() - 1);
					}
				}
				if (answerInput.length() < 4) {
					if ((keyState & 1) != 0) {
						answerInput.append(0);
						return;
					}
					if ((keyState & 2) != 0) {
						answerInput.append(1);
						return;
					}
					if ((keyState & 4) != 0) {
						answerInput.append(2);
						return;
					}
					if ((keyState & 8) != 0) {
						answerInput.append(3);
						return;
					}
					if ((keyState & 0x10) != 0) {
						answerInput.append(4);
						return;
					}
					if ((keyState & 0x20) != 0) {
						answerInput.append(5);
						return;
					}
					if ((keyState & 0x40) != 0) {
						answerInput.append(6);
						return;
					}
					if ((keyState & 0x80) != 0) {
						answerInput.append(7);
						return;
					}
					if ((keyState & 0x100) != 0) {
						answerInput.append(8);
						return;
					}
					if ((keyState & 0x200) != 0) {
						answerInput.append(9);
					}
				}
				return;

			case 8:
				updateTacoyaki();
				return;

			case 9:
				if (!solved) {
					// Eight queens mean one in every row and column of the 8x8 board, which solves
					// the puzzle.
					if (queensPlaced >= 8) {
						solved = true;
					} else {
						solved = false;
					}
					if (solved) {
						puzzlesCompleted[9] = 1;
						releaseResources();
						changeState((byte) 19);
						return;
					}
					// queenCursor[0] moves with left and right and queenCursor[1] with up and
					// down, both wrapping over 0 to 7; the 0x10000 key clears the board.
					if ((keyState & 0x4020) != 0) {
						placeQueen();
						return;
					}

					if ((keyState & 0x2040) != 0) {
						queenCursor[0] = (byte) (queenCursor[0] >= 7 ? 0 : queenCursor[0] + 1);
						return;
					}

					if ((keyState & 0x1010) != 0) {
						queenCursor[0] = (byte) (queenCursor[0] <= 0 ? 7 : queenCursor[0] - 1);
						return;
					}

					if ((keyState & 0x900) != 0) {
						queenCursor[1] = (byte) (queenCursor[1] >= 7 ? 0 : queenCursor[1] + 1);
						return;
					}

					if ((keyState & 0x404) != 0) {
						queenCursor[1] = (byte) (queenCursor[1] <= 0 ? 7 : queenCursor[1] - 1);
						return;
					}

					if ((keyState & 0x10000) != 0) {
						setupQueens();
					}
				}
				return;
			}
			return;

		case 17:
			// Up and down move through the menu with wrap-around only while step is 0; while the
			// quit prompt is up (step 1) they do nothing.
			if ((keyState & 0x404) != 0) {
				if (step == 0) {
					if (selectedItem > 0) {
						selectedItem--;
						return;
					}
					selectedItem = (byte) (menuItems.length - 1);
					return;
				}
			} else if ((keyState & 0x900) != 0) {
				if (step == 0) {
					if (selectedItem < menuItems.length - 1) {
						selectedItem++;
						return;
					}
					selectedItem = 0;
					return;
				}
			} else if ((keyState & 0x4020) != 0) {
				// Resume assigns state 16 directly rather than calling changeState, so the
				// puzzle's setup does not run again and play continues where it stopped.
				if (selectedItem == 0) {
					state = 16;
					return;
				}
				if (selectedItem == 1) {
					changeState((byte) 18);
					return;
				}
				// Quit first shows the confirmation text from strings[0][15] in visibleLines,
				// reusing the puzzle-text vector, and sets step to 1; the 0x8000 key then quits to
				// the controller's screen 5 and 0x10000 goes back to the menu.
				if (selectedItem == 2 && step == 0) {
					visibleLines = ListRenderer.wrapLines(boldText, strings[0][15], screenWidth - 30);
					step = 1;
					return;
				}
			} else if ((keyState & 0x8000) != 0) {
				if (step == 1) {
					releaseResources();
					controller.switchTo((byte) 0, (byte) 5);
					return;
				}
			} else if ((keyState & 0x10000) != 0 && step == 1) {
				step = 0;
			}
			return;

		case 18:
			if ((keyState & 0x10000) != 0) {
				changeState((byte) 17);
				return;
			} else if ((keyState & 0x404) != 0) {
				// With two rows, 1 - selectedItem toggles between 0 and 1 for both up and down.
				selectedItem = (byte) (1 - selectedItem);
				return;
			} else if ((keyState & 0x900) != 0) {
				selectedItem = (byte) (1 - selectedItem);
				return;
			} else if ((keyState & 0x4020) != 0) {
				if (selectedItem == 0) {
					// Volume rises in steps of 10 and wraps from 100 to 0: 90 goes to 100, then to
					// 0.
					if (soundPlayer.getVolume() < 100) {
						soundPlayer.setVolume(soundPlayer.getVolume() + 10);
						return;
					}
					soundPlayer.setVolume(0);
					return;
				} else if (selectedItem == 1) {
					vibrationMode = (byte) (1 - vibrationMode);
				}
			}
			return;

		case 19:
			// Success loading: steps 0 to 7 create the result screen's sprites and step 8 saves
			// progress, so puzzlesCompleted must be set before this state is entered; step 9 loads
			// nothing.
			if (step < 10) {
				try {
					switch (step) {
					case 0:
						backgroundSprite = new SpriteSheet("backgrounds/bg0.sqa");
						break;

					case 1:
						stickSprite = new SpriteSheet("elements/stick.sqa");
						break;

					case 2:
						grassSprite = new SpriteSheet("elements/grass.sqa");
						break;

					case 3:
						hudSprite = new SpriteSheet("elements/hud.sqa");
						break;

					case 4:
						stoneSprite = new SpriteSheet("elements/stone.sqa");
						break;

					case 5:
						leafPatchSprite = new SpriteSheet("elements/leafPatch.sqa");
						break;

					case 6:
						levelCompleteSprite = new SpriteSheet("elements/levelComplete.sqa");
						break;

					case 7:
						shadowSprite = new SpriteSheet("elements/shadow.sqa");
						handsSprite = new SpriteSheet("elements/hands.sqa");
						break;

					case 8:
						saveProgress();
						break;
					}
					step++;
					return;
				} catch (Exception ex) {
					return;
				}
			}
			// resultTunePending, set in changeState, makes the tune play once after loading
			// finishes.
			if (soundPlayer.resultTunePending) {
				soundPlayer.play(2, 1);
				soundPlayer.resultTunePending = false;
			}
			// A new animation entry every third tick, wrapping after the fifth.
			if (frameCount % 3 == 0) {
				levelAnimIndex++;
				if (levelAnimIndex >= bounceIndices.length) {
					levelAnimIndex = 0;
				}
			}
			// Both keys leave; while any puzzle is still unsolved they go to different controller
			// screens (11 or 5), and once every puzzle is solved either one goes to state 21.
			if ((keyState & 0x8000) != 0) {
				releaseResources();
				for (int i = 0; i < puzzlesCompleted.length; i++) {
					if (puzzlesCompleted[i] == 0) {
						controller.switchTo((byte) 0, (byte) 11);
						return;
					}
				}
				changeState((byte) 21);
				return;
			} else if ((keyState & 0x10000) != 0) {
				releaseResources();
				for (int i = 0; i < puzzlesCompleted.length; i++) {
					if (puzzlesCompleted[i] == 0) {
						controller.switchTo((byte) 0, (byte) 5);
						return;
					}
				}
				changeState((byte) 21);
				return;
			}
			return;

		case 20:
			// Failure loading still takes ten ticks; steps 8 and 9 load nothing.
			if (step < 10) {
				try {
					switch (step) {
					case 0:
						backgroundSprite = new SpriteSheet("backgrounds/bg0.sqa");
						break;

					case 1:
						stickSprite = new SpriteSheet("elements/stick.sqa");
						break;

					case 2:
						grassSprite = new SpriteSheet("elements/grass.sqa");
						break;

					case 3:
						hudSprite = new SpriteSheet("elements/hud.sqa");
						break;

					case 4:
						stoneSprite = new SpriteSheet("elements/stone.sqa");
						break;

					case 5:
						leafPatchSprite = new SpriteSheet("elements/leafPatch.sqa");
						break;

					case 6:
						levelFailSprite = new SpriteSheet("elements/levelFail.sqa");
						break;

					case 7:
						handsSprite = new SpriteSheet("elements/hands.sqa");
						break;
					}
					step++;
					return;
				} catch (Exception ex) {
					return;
				}
			}
			if (frameCount % 4 == 0) {
				levelAnimIndex++;
				if (levelAnimIndex >= failFrames.length) {
					levelAnimIndex = 0;
				}
			}
			// 0x8000 reloads the same puzzle through state 14, whose change to 16 sets it up
			// afresh; 0x10000 leaves to controller screen 5.
			if ((keyState & 0x8000) != 0) {
				releaseResources();
				changeState((byte) 14);
				return;
			} else if ((keyState & 0x10000) != 0) {
				releaseResources();
				controller.switchTo((byte) 0, (byte) 5);
			}
			return;

		case 21:
			// Only step 0 loads; the rest count up so the bar fills before the final picture
			// shows.
			if (step < 10) {
				try {
					switch (step) {
					case 0:
						gameCompleteSprite = new SpriteSheet("elements/gameComplete.sqa");
						break;
					}
					step++;
					return;
				} catch (Exception ex) {
					return;
				}
			}
			if (soundPlayer.resultTunePending) {
				soundPlayer.play(2, 1);
				soundPlayer.resultTunePending = false;
			}
			if ((keyState & 0x4020) != 0) {
				releaseResources();
				controller.switchTo((byte) 0, (byte) 5);
			}
			return;
		}
	}

	/**
	 * Bars stack from y 90, each (bar height - 1) below the last so neighbours overlap by a pixel;
	 * each label is centred on its bar at x, and the selected one is bold with an arrow on either
	 * side. labels can have at most three entries, the length of menuBarFrames and menuBarX.
	 */
	public final void drawMenu(Graphics graphics, String[] labels, int x, int y) {
		for (int i = 0; i < labels.length; i++) {
			menuBarSprite.drawFrame(graphics, menuBarFrames[i], menuBarX[i], 90 + i * (menuBarSprite.frameHeight(0) - 1), Graphics.TOP | Graphics.LEFT);
			if (i == selectedItem) {
				boldText.drawText(graphics, labels[i], x, 90 + i * (menuBarSprite.frameHeight(0) - 1) + (menuBarSprite.frameHeight(0) / 2 + 1), (byte) 36);
				arrowSprite.drawFrame(graphics, 0, menuBarX[i], 90 + i * (menuBarSprite.frameHeight(0) - 1) + (menuBarSprite.frameHeight(0) / 2 + 1), Graphics.RIGHT | Graphics.VCENTER);
				arrowSprite.drawFrame(graphics, 1, menuBarX[i] + menuBarSprite.frameWidth(menuBarFrames[i]), 90 + i * (menuBarSprite.frameHeight(0) - 1) + (menuBarSprite.frameHeight(0) / 2 + 1), Graphics.LEFT | Graphics.VCENTER);
			} else {
				plainText.drawText(graphics, labels[i], x, 90 + i * (menuBarSprite.frameHeight(0) - 1) + (menuBarSprite.frameHeight(0) / 2 + 1), (byte) 36);
			}
		}
	}

	/**
	 * Mode 0 draws hudSprite frame 0 and mode 1 frame 1 at the top-left corner; other values draw
	 * nothing.
	 */
	public final void drawSoundIcon(Graphics graphics, byte mode) {
		if (mode == 0) {
			hudSprite.drawFrame(graphics, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
		} else if (mode == 1) {
			hudSprite.drawFrame(graphics, 1, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Clears the clock and stops it until the puzzle sets timerStarted; duration is the limit in
	 * seconds, kept only as its tenth in timeStep, so 90 s gives 9.
	 */
	private void resetTimer(int duration) {
		timerStarted = false;
		timeStep = duration / 10;
		elapsedMillis = 0;
		subSecondFrames = 0;
		secondsOfMinute = 0;
		minutes = 0;
		totalSeconds = 0;
	}

	/**
	 * Ten segments are drawn leftward from x 187 at the start and one goes each timeStep seconds:
	 * with a 60 s limit after 25 s, 10 - 25 / 6 = 6 remain. At or past the limit the count is zero
	 * or negative and none are drawn.
	 */
	public final void drawTimerBar(Graphics graphics) {
		timerSprite.drawFrame(graphics, 1, 188, 257, Graphics.TOP | Graphics.LEFT);
		// one segment per tenth of the time limit that is still left
		for (int i = 0; i < 10 - totalSeconds / timeStep; i++) {
			timerSprite.drawFrame(graphics, 0, 187 - i * timerSprite.frameWidth(0), 276, Graphics.TOP | Graphics.RIGHT);
		}
	}

	/**
	 * Starts a feedback animation from its first frame; calling it again restarts the current one.
	 */
	public final void setAnimMode(byte mode) {
		animMode = mode;
		animFrame = 0;
	}

	/**
	 * Idle (mode 0) draws the frame from feedbackFrames, from animFrame 5 an extra frame
	 * alternating between 3 and 4, and from 8 frame 5 on even steps. Right (1) and wrong (2) blink
	 * tickmarksSprite frame 0 or 1, off every fourth tick, then show frame 6 on their first step
	 * and 7 or 8 after. tickmarksSprite is checked for null because the picture and disk puzzles
	 * draw this without loading it.
	 */
	public final void drawFeedback(Graphics graphics, int x, int y) {
		if (animMode == 0) {
			expressionSprite.drawFrame(graphics, feedbackFrames[animFrame], 22, 256, Graphics.TOP | Graphics.LEFT);
			if (animFrame >= 5) {
				if (animFrame % 2 != 0) {
					expressionSprite.drawFrame(graphics, 3, 28, 292, Graphics.TOP | Graphics.LEFT);
				} else {
					expressionSprite.drawFrame(graphics, 4, 24, 296, Graphics.TOP | Graphics.LEFT);
				}
			}
			if (animFrame >= 8 && animFrame % 2 == 0) {
				expressionSprite.drawFrame(graphics, 5, 60, 255, Graphics.TOP | Graphics.LEFT);
				return;
			}
		} else {
			if (animMode == 1) {
				if (frameCount % 4 != 0 && tickmarksSprite != null) {
					tickmarksSprite.drawFrame(graphics, 0, screenWidth >> 1, 249, Graphics.BOTTOM | Graphics.HCENTER);
				}
				if (animFrame == 0) {
					expressionSprite.drawFrame(graphics, 6, 22, 256, Graphics.TOP | Graphics.LEFT);
					return;
				}
				expressionSprite.drawFrame(graphics, 7, 22, 256, Graphics.TOP | Graphics.LEFT);
				return;
			} else if (animMode == 2) {
				if (frameCount % 4 != 0 && tickmarksSprite != null) {
					tickmarksSprite.drawFrame(graphics, 1, screenWidth >> 1, 249, Graphics.BOTTOM | Graphics.HCENTER);
				}
				if (animFrame == 0) {
					expressionSprite.drawFrame(graphics, 6, 22, 256, Graphics.TOP | Graphics.LEFT);
					return;
				}
				expressionSprite.drawFrame(graphics, 8, 22, 256, Graphics.TOP | Graphics.LEFT);
				return;
			}
		}
	}

	/**
	 * Every fourth tick moves animFrame on. Idle loops through all twelve feedbackFrames; right
	 * and wrong last four steps, about 16 ticks, then fall back to idle.
	 */
	public final void advanceAnimation() {
		if (animMode == 0) {
			if (frameCount % 4 == 0) {
				animFrame++;
				if (animFrame >= feedbackFrames.length) {
					setAnimMode((byte) 0);
					return;
				}
			}
		} else if (animMode == 1) {
			if (frameCount % 4 == 0) {
				animFrame++;
				if (animFrame >= 4) {
					setAnimMode((byte) 0);
					return;
				}
			}
		} else if (animMode == 2) {
			if (frameCount % 4 == 0) {
				animFrame++;
				if (animFrame >= 4) {
					setAnimMode((byte) 0);
					return;
				}
			}
		}
	}

	/**
	 * While step is below 10 it draws only the loading text, off every fourth tick, and a 220 px
	 * bar that grows 22 px per step, so step 5 shows 110 px. From step 10 it draws the success or
	 * failure screen for states 19 and 20, using the sprites those states load.
	 */
	public final void drawLoading(Graphics graphics) {
		if (step < 10) {
			if (frameCount % 4 != 0) {
				boldText.drawText(graphics, strings[0][8], screenWidth >> 1, screenHeight - 20, (byte) 34);
			}
			graphics.setColor(0x616a6a);
			graphics.fillRect(10, screenHeight - 15, 220, 3);
			graphics.setColor(0xfff7b5);
			graphics.fillRect(10, screenHeight - 15, step * 22, 3);
			return;
		}
		backgroundSprite.drawFrame(graphics, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
		leafPatchSprite.drawFrame(graphics, 0, screenWidth >> 1, -11, Graphics.TOP | Graphics.HCENTER);
		stickSprite.drawFrame(graphics, 2, -3, 2, Graphics.TOP | Graphics.LEFT);
		drawSoundIcon(graphics, (byte) 0);
		stoneSprite.drawFrame(graphics, 0, 0, 247, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 0, 220, -2, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 0, 220, 221, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 1, -4, 0, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 1, -6, 221, Graphics.TOP | Graphics.LEFT);
		// Success: levelCompleteSprite frame 4 as a fixed backdrop, then the shadow, the moving
		// frame and three hands, all placed by levelAnimIndex from the five-entry tables; hands A
		// and C add their table value to base frames 1 and 4, hand B always uses frame 0.
		if (state == 19) {
			levelCompleteSprite.drawFrame(graphics, 4, screenWidth >> 1, 73, Graphics.TOP | Graphics.HCENTER);
			shadowSprite.drawFrame(graphics, shadowFrames[levelAnimIndex], screenWidth >> 1, shadowY[levelAnimIndex], Graphics.TOP | Graphics.HCENTER);
			levelCompleteSprite.drawFrame(graphics, bounceIndices[levelAnimIndex], screenWidth >> 1, bounceY[levelAnimIndex], Graphics.TOP | Graphics.HCENTER);
			handsSprite.drawFrame(graphics, 1 + handFrameA[levelAnimIndex], handXA[levelAnimIndex], handYA[levelAnimIndex], Graphics.TOP | Graphics.LEFT);
			handsSprite.drawFrame(graphics, 0, handXB[levelAnimIndex], handYB[levelAnimIndex], Graphics.TOP | Graphics.LEFT);
			handsSprite.drawFrame(graphics, 4 + handFrameC[levelAnimIndex], handXC[levelAnimIndex], handYC[levelAnimIndex], Graphics.TOP | Graphics.LEFT);
		} else if (state == 20) {
			levelFailSprite.drawFrame(graphics, 3, screenWidth >> 1, 73, Graphics.TOP | Graphics.HCENTER);
			// From entry 4 on, frames 1 and 2 swap between two positions on alternate entries;
			// entry 1 adds frame 0, and a hand whose table value is -1 is skipped.
			if (levelAnimIndex >= 4) {
				if (levelAnimIndex % 2 == 0) {
					levelFailSprite.drawFrame(graphics, 1, 73, 164, Graphics.TOP | Graphics.LEFT);
					levelFailSprite.drawFrame(graphics, 2, 135, 164, Graphics.TOP | Graphics.LEFT);
				} else {
					levelFailSprite.drawFrame(graphics, 1, 49, 170, Graphics.TOP | Graphics.LEFT);
					levelFailSprite.drawFrame(graphics, 2, 154, 174, Graphics.TOP | Graphics.LEFT);
				}
			}
			levelFailSprite.drawFrame(graphics, 4 + failFrames[levelAnimIndex], failX[levelAnimIndex], failY[levelAnimIndex], Graphics.TOP | Graphics.LEFT);
			if (levelAnimIndex == 1) {
				levelFailSprite.drawFrame(graphics, 0, 101, 175, Graphics.TOP | Graphics.LEFT);
			}
			if (failHandFrameA[levelAnimIndex] != -1) {
				handsSprite.drawFrame(graphics, 1 + failHandFrameA[levelAnimIndex], failHandXA[levelAnimIndex], failHandYA[levelAnimIndex], Graphics.TOP | Graphics.LEFT);
			}
			if (failHandXB[levelAnimIndex] != -1) {
				handsSprite.drawFrame(graphics, 0, failHandXB[levelAnimIndex], failHandYB[levelAnimIndex], Graphics.TOP | Graphics.LEFT);
			}
			if (failHandFrameC[levelAnimIndex] != -1) {
				handsSprite.drawFrame(graphics, 4 + failHandFrameC[levelAnimIndex], failHandXC[levelAnimIndex], failHandYC[levelAnimIndex], Graphics.TOP | Graphics.LEFT);
			}
		}
		grassSprite.drawFrame(graphics, 2, 3, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		drawSoftKeys(graphics, "Yes", "No", true);
	}

	/**
	 * Cuts the picture into 25 tiles by drawing it into each 40x40 image shifted left by col * 40
	 * and up by row * 40, so tile n holds the square at row n / 5, column n % 5; tile 7 is drawn
	 * at offset (-80, -40). The overlay is 1600 translucent black pixels. The board starts empty
	 * with the 90 s clock stopped until the shuffle.
	 */
	private void setupPicturePuzzle() {
		solved = false;
		tileImages = new Image[25];
		for (int i = 0; i < tileImages.length; i++) {
			tileImages[i] = Image.createImage(40, 40);
		}
		int[] pixels = new int[1600];
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = 0xaf000000;
		}
		markImage = Image.createRGBImage(pixels, 40, 40, true);
		// cut the picture into a 5x5 grid of 40x40 tiles
		int tile = 0;
		for (int row = 0; row < 5; row++) {
			for (int col = 0; col < 5; col++) {
				Graphics graphics = tileImages[tile].getGraphics();
				pictureSheet.drawFrame(graphics, 0, -(col * 40), -(row * 40), Graphics.TOP | Graphics.LEFT);
				tile++;
			}
		}
		System.gc();
		tileGrid = new int[5][5];
		for (int row = 0; row < tileGrid.length; row++) {
			for (int col = 0; col < tileGrid[row].length; col++) {
				tileGrid[row][col] = -1;
			}
		}

		pictureShuffled = false;
		selectedTile = -1;
		tileHeld = false;
		cursorPos = new byte[2];
		for (int i = 0; i < cursorPos.length; i++) {
			cursorPos[i] = 0;
		}

		selectedRow = 0;
		selectedCol = 0;
		resetTimer(90);
		setAnimMode((byte) 0);
	}

	/**
	 * Checks for a finished board only after the shuffle, since the empty board before it would
	 * never match; then handles the time limit, picking up, dropping, shuffling and cursor moves.
	 */
	public final void updatePicturePuzzle() {
		if (pictureShuffled) {
			solved = true;
			for (int row = 0; row < tileGrid.length; row++) {
				for (int col = 0; col < tileGrid[row].length; col++) {
					// One mismatch is enough: the break ends that row's scan, and later rows
					// cannot set solved back to true.
					if (tileGrid[row][col] != row * 5 + col) {
						solved = false;
						break;
					}
				}
			}
		}

		if (solved) {
			puzzlesCompleted[4] = 1;
			releaseResources();
			changeState((byte) 19);
			return;
		}
		if (pictureShuffled) {
			advanceAnimation();
		}
		// The 90 s limit only bites after the shuffle, since the clock is stopped before it.
		if (totalSeconds >= 90) {
			releaseResources();
			changeState((byte) 20);
		}
		if ((keyState & 0x4020) != 0) {
			if (!tileHeld) {
				// Tiles already in their home cell, or any before the shuffle, cannot be picked up.
				// Lifting a tile leaves its cell at -1 until the tile is dropped.
				if (pictureShuffled && tileGrid[cursorPos[1]][cursorPos[0]] != 5 * cursorPos[1] + cursorPos[0]) {
					tileHeld = true;
					selectedTile = (byte) tileGrid[cursorPos[1]][cursorPos[0]];
					selectedRow = cursorPos[1];
					selectedCol = cursorPos[0];
					tileGrid[cursorPos[1]][cursorPos[0]] = -1;
					return;
				}
			} else if (tileGrid[cursorPos[1]][cursorPos[0]] != 5 * cursorPos[1] + cursorPos[0]) {
				tileHeld = false;
				if (tileGrid[cursorPos[1]][cursorPos[0]] == -1) {
					tileGrid[cursorPos[1]][cursorPos[0]] = selectedTile;
				} else {
					tileGrid[selectedRow][selectedCol] = tileGrid[cursorPos[1]][cursorPos[0]];
					tileGrid[cursorPos[1]][cursorPos[0]] = selectedTile;
				}
				if (tileGrid[cursorPos[1]][cursorPos[0]] != 5 * cursorPos[1] + cursorPos[0]) {
					setAnimMode((byte) 2);
					return;
				}
				setAnimMode((byte) 1);
				return;
			}
		} else if ((keyState & 0x10000) != 0) {
			// The shuffle gives every cell a distinct tile: the vector starts with 0 to 24, its
			// capacity being the 25 given, and each cell takes and removes a random remaining
			// entry. It also starts the clock.
			if (!pictureShuffled) {
				pictureShuffled = true;
				Vector<Integer> vector = new Vector<>(25);
				for (int i = 0; i < vector.capacity(); i++) {
					vector.addElement(new Integer(i));
				}
				for (int row = 0; row < tileGrid.length; row++) {
					for (int col = 0; col < tileGrid[row].length; col++) {
						int randomTile = Factory.randomInt(0, vector.size() - 1);
						Integer tileNumber = vector.elementAt(randomTile);
						tileGrid[row][col] = tileNumber.intValue();
						vector.removeElementAt(randomTile);
						System.out.println("tile no " + tileGrid[row][col]);
					}
				}
				timerStarted = true;
				return;
			}
		} else {
			// The cursor wraps over columns and rows 0 to 4.
			if ((keyState & 0x2040) != 0) {
				cursorPos[0] = (byte) (cursorPos[0] >= 4 ? 0 : cursorPos[0] + 1);
				return;
			}
			if ((keyState & 0x1010) != 0) {
				cursorPos[0] = (byte) (cursorPos[0] <= 0 ? 4 : cursorPos[0] - 1);
				return;
			}
			if ((keyState & 0x900) != 0) {
				cursorPos[1] = (byte) (cursorPos[1] >= 4 ? 0 : cursorPos[1] + 1);
				return;
			}
			if ((keyState & 0x404) != 0) {
				cursorPos[1] = (byte) (cursorPos[1] <= 0 ? 4 : cursorPos[1] - 1);
			}
		}
	}

	/**
	 * Draws ten distinct words by removing each pick from a vector of indices into the list, then
	 * shuffles the first word and sets the 180 s limit.
	 */
	private void setupUnscramble() {
		solved = false;
		wordOffset = 0;
		wordIndex = 0;
		wordBoard = new String[1][10];
		// Ten distinct words are drawn from the word list, so the list needs at least 10 entries.
		String[] words = Factory.readLines(0, "/puzzles/unScramble/puzzle0.txt");
		Vector<Integer> vector = new Vector<>(words.length);
		for (int i = 0; i < vector.capacity(); i++) {
			vector.addElement(new Integer(i));
		}
		for (int i = 0; i < 10; i++) {
			int randomWord = Factory.randomInt(0, vector.size() - 1);
			Integer wordNumber = vector.elementAt(randomWord);
			wordBoard[0][i] = words[wordNumber.intValue()];
			vector.removeElementAt(randomWord);
		}
		for (int i = 0; i < wordBoard[0].length; i++) {
			System.out.println("words " + wordBoard[0][i]);
		}
		cursorIndex = 0;
		shuffleLetters();
		resetTimer(180);
		setAnimMode((byte) 0);
	}

	/**
	 * Fills jumbledWord position by position with a random letter taken out of the remaining
	 * upper-case word, so the result is a permutation; the spaces appended first give each
	 * position something to replace. All letters start free and the row is centred: 5 letters with
	 * frame width 30 on a 240 px screen take 5 * 32 = 160 px, so wordStartX = (240 - 160) / 2 =
	 * 40.
	 */
	private void shuffleLetters() {
		StringBuffer sb = new StringBuffer(wordBoard[0][wordIndex].toUpperCase());
		jumbledWord = new StringBuffer();
		typedWord = new StringBuffer();
		for (int i = 0; i < sb.length(); i++) {
			jumbledWord.append(" ");
		}
		for (int i = 0; i < jumbledWord.length(); i++) {
			int randomLetter = Factory.randomInt(0, sb.length() - 1);
			jumbledWord.deleteCharAt(i);
			jumbledWord.insert(i, sb.charAt(randomLetter));
			sb.deleteCharAt(randomLetter);
		}

		System.out.println("jumbled " + jumbledWord);
		letterUsed = new boolean[jumbledWord.length()];
		for (int i = 0; i < jumbledWord.length(); i++) {
			letterUsed[i] = true;
		}
		wordStartX = jumbledWord.length() * (shapesSprite.frameWidth(8) + 2);
		wordStartX = (screenWidth - wordStartX) / 2;
		cursorIndex = 0;
	}

	/**
	 * Select picks the letter under the cursor, marks it taken and moves to the next free letter;
	 * left and right move only over free letters. Check compares the typed letters, lower-cased,
	 * with the word as stored, so stored words must be lower case; a right word moves to the next
	 * and the tenth solves. Delete gives the last typed letter back.
	 */
	public final void updateUnscramble() {
		if (solved) {
			puzzlesCompleted[5] = 1;
			releaseResources();
			changeState((byte) 19);
			return;
		}
		if (!timerStarted) {
			timerStarted = true;
		}
		if (totalSeconds >= 180) {
			releaseResources();
			changeState((byte) 20);
		}
		advanceAnimation();
		if ((keyState & 0x4020) != 0) {
			letterUsed[cursorIndex] = false;
			if (typedWord.length() < jumbledWord.length()) {
				typedWord.append(jumbledWord.charAt(cursorIndex));
				System.out.println("sub word " + typedWord.length());
				if (typedWord.length() < jumbledWord.length()) {
					// move to the next letter that is still available
					byte nextCursorIndex;
					// The search starts one past the cursor, wrapping to 0.
					if ((nextCursorIndex = cursorIndex) + 1 >= jumbledWord.length()) {
						nextCursorIndex = 0;
					} else {
						nextCursorIndex = (byte) (nextCursorIndex + 1);
					}
					// The search ends because a letter is still free whenever the typed word is
					// shorter than the jumbled one.
					while (!letterUsed[nextCursorIndex]) {
						if (++nextCursorIndex > jumbledWord.length() - 1) {
							nextCursorIndex = 0;
						}
					}
					cursorIndex = nextCursorIndex;
				}
			}
			return;
		} else if ((keyState & 0x1010) != 0) {
			// Moves stop once every letter is typed, since no free letter would be left for the
			// search to find.
			if (typedWord.length() < jumbledWord.length()) {
				byte nextCursorIndex;
				if ((nextCursorIndex = cursorIndex) - 1 < 0) {
					nextCursorIndex = (byte) (jumbledWord.length() - 1);
				} else {
					nextCursorIndex = (byte) (nextCursorIndex - 1);
				}
				while (!letterUsed[nextCursorIndex]) {
					if (--nextCursorIndex < 0) {
						nextCursorIndex = (byte) (jumbledWord.length() - 1);
					}
				}
				cursorIndex = nextCursorIndex;
			}
			return;
		} else if ((keyState & 0x2040) != 0) {
			if (typedWord.length() < jumbledWord.length()) {
				byte nextCursorIndex;
				if ((nextCursorIndex = cursorIndex) + 1 >= jumbledWord.length()) {
					nextCursorIndex = 0;
				} else {
					nextCursorIndex = (byte) (nextCursorIndex + 1);
				}
				while (!letterUsed[nextCursorIndex]) {
					if (++nextCursorIndex > jumbledWord.length() - 1) {
						nextCursorIndex = 0;
					}
				}
				cursorIndex = nextCursorIndex;
			}
			return;
		} else if ((keyState & 0x10000) != 0) {
			// A wrong word keeps what was typed so the player can delete letters back.
			if (!wordBoard[0][wordIndex].equals(typedWord.toString().toLowerCase())) {
				MainCanvas.vibrate(50);
				setAnimMode((byte) 2);
				return;
			}
			setAnimMode((byte) 1);
			if (wordIndex < wordBoard[0].length - 1) {
				wordIndex++;
				shuffleLetters();
			} else {
				solved = true;
			}
		} else if ((keyState & 0x40000) != 0) {
			if (typedWord.length() > 0) {
				char lastChar = typedWord.charAt(typedWord.length() - 1);
				// The letter goes back to the first taken position holding the same character;
				// with a repeated letter this can differ from the position picked, which looks the
				// same on screen.
				for (int i = 0; i < jumbledWord.length(); i++) {
					if (lastChar == jumbledWord.charAt(i) && !letterUsed[i]) {
						letterUsed[i] = true;
						cursorIndex = (byte) i;
						break;
					}
				}
				typedWord.deleteCharAt(typedWord.length() - 1);
				return;
			}
		}
	}

	/**
	 * Picks a random puzzle number and reads rows 0 to 8 of its puzzle file twice, once as clues
	 * and once as the editable board, so edits never reach the clues; the solution file gives the
	 * answer rows.
	 */
	private void setupSudoku() {
		solved = false;
		sudokuGiven = new String[9][];
		sudokuBoard = new String[9][];
		sudokuSolution = new String[9][];
		puzzleNumber = (byte) Factory.randomInt(0, 8);
		System.out.println("puzzle no " + puzzleNumber);
		for (int i = 0; i < 9; i++) {
			sudokuGiven[i] = Factory.readLines(i, "/puzzles/sudoku/puzzle" + puzzleNumber + ".txt");
		}
		for (int i = 0; i < 9; i++) {
			sudokuBoard[i] = Factory.readLines(i, "/puzzles/sudoku/puzzle" + puzzleNumber + ".txt");
		}
		for (int i = 0; i < 9; i++) {
			sudokuSolution[i] = Factory.readLines(i, "/puzzles/sudoku/solution" + puzzleNumber + ".txt");
		}
		selRow = 0;
		selCol = 0;
	}

	public final void resetSudokuBoard() {
		sudokuBoard = new String[9][];
		for (int i = 0; i < 9; i++) {
			sudokuBoard[i] = Factory.readLines(i, "/puzzles/sudoku/puzzle" + puzzleNumber + ".txt");
		}
		selRow = 0;
		selCol = 0;
	}

	/**
	 * Solved only if every cell string equals the solution's; one difference is enough, and the
	 * break only ends that row's scan.
	 */
	public final void checkSudoku() {
		solved = true;
		for (int row = 0; row < sudokuSolution.length; row++) {
			for (int col = 0; col < sudokuSolution[row].length; col++) {
				if (!sudokuSolution[row][col].equals(sudokuBoard[row][col])) {
					solved = false;
					break;
				}
			}
		}
	}

	public final void drawSudoku(Graphics graphics) {
		backgroundSprite.drawFrame(graphics, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 0, 221, 9, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 1, -6, 6, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 2, -2, 99, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 2, -2, 161, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 1, 80, 14, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 4, 146, 18, Graphics.TOP | Graphics.LEFT);
		// Cells sit on a pitch of the cell frame width plus 1 from (26, 43); blank-clue cells use
		// frame 3, clue cells frame 4, and any non-zero board value is drawn centred in its cell.
		for (int row = 0; row < sudokuGiven.length; row++) {
			for (int col = 0; col < sudokuGiven[row].length; col++) {
				if (Integer.parseInt(sudokuGiven[row][col]) == 0) {
					shapesSprite.drawFrame(graphics, 3, 26 + col * (shapesSprite.frameWidth(3) + 1), 43 + row * (shapesSprite.frameWidth(3) + 1), Graphics.TOP | Graphics.LEFT);
				} else {
					shapesSprite.drawFrame(graphics, 4, 26 + col * (shapesSprite.frameWidth(4) + 1), 43 + row * (shapesSprite.frameWidth(4) + 1), Graphics.TOP | Graphics.LEFT);
				}
				if (Integer.parseInt(sudokuBoard[row][col]) != 0) {
					boldText.drawText(graphics, sudokuBoard[row][col], 26 + col * (shapesSprite.frameWidth(4) + 1) + (shapesSprite.frameWidth(4) + 1) / 2, 43 + row * (shapesSprite.frameWidth(4) + 1) + (shapesSprite.frameWidth(4) + 1) / 2, (byte) 36);
				}
			}
		}
		graphics.setColor(0xff00ff00);
		if (frameCount % 4 != 0) {
			// The cursor blinks off one tick in four and sits 7 px left and 6 px above its cell.
			cursorSprite.drawFrame(graphics, 0, 26 + selCol * (shapesSprite.frameWidth(4) + 1) - 7, 43 + selRow * (shapesSprite.frameWidth(4) + 1) - 6, Graphics.TOP | Graphics.LEFT);
		}
		birdSprite.drawFrame(graphics, 0, 185, 14, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 1, 0, 52, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 0, 0, 37, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 2, 225, 180, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 2, 219, 220, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 3, 228, 243, Graphics.TOP | Graphics.LEFT);
		grassSprite.drawFrame(graphics, 2, 3, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		stoneSprite.drawFrame(graphics, 0, 0, 263, Graphics.TOP | Graphics.LEFT);
		eggSprite.drawFrame(graphics, 0, 61, 298, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Picks two different word files for the two rounds, redrawing the second until it differs,
	 * loads round 0 and builds a 24x23 translucent overlay (552 pixels) for picked letters.
	 */
	private void setupWordConfront() {
		solved = false;
		wordRound = 0;
		wordPuzzleIds = new byte[2];
		wordPuzzleIds[0] = (byte) Factory.randomInt(0, 13);
		wordPuzzleIds[1] = (byte) Factory.randomInt(0, 13);
		while (wordPuzzleIds[1] == wordPuzzleIds[0]) {
			wordPuzzleIds[1] = (byte) Factory.randomInt(0, 13);
		}
		System.out.println("word 1 " + wordPuzzleIds[0]);
		System.out.println("word 2 " + wordPuzzleIds[1]);
		loadWordConfrontRound();
		int[] pixels = new int[552];
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = 0xaf000000;
		}
		markImage = Image.createRGBImage(pixels, 24, 23, true);
		setAnimMode((byte) 0);
	}

	/**
	 * Lays the first word's letters out five per row: a 12-letter word needs 12 / 5 = 2 rows plus
	 * one for the remainder, and only cells 0 and 1 of row 2 are marked in letterMask. The letters
	 * are shuffled by taking random ones out of the upper-case word, and each round gets a fresh
	 * 120 s clock.
	 */
	private void loadWordConfrontRound() {
		foundCount = 0;
		wordConfrontWords = Factory.readLines(0, "/puzzles/wordConfront/puzzle" + wordPuzzleIds[wordRound] + ".txt");
		wordFound = new byte[wordConfrontWords.length];
		wordLength = (byte) wordConfrontWords[0].length();
		letterPicked = new byte[wordConfrontWords.length];
		// the letters of the first word are laid out five per row
		byte rows = (byte) (wordLength / 5);
		if (wordLength % 5 != 0) {
			rows++;
		}
		letterMask = new byte[rows][5];
		for (byte row = 0; row < rows; row++) {
			for (byte col = 0; col < 5; col++) {
				letterMask[row][col] = 0;
			}
		}
		for (byte row = 0; row < rows; row++) {
			for (byte col = 0; col < 5; col++) {
				if (row * 5 + col < wordConfrontWords[0].length()) {
					letterMask[row][col] = 1;
				}
			}
		}
		gridCol = 0;
		gridRow = 0;
		pickedCol = new byte[wordLength];
		pickedRow = new byte[wordLength];
		pickCount = 0;
		StringBuffer sb = new StringBuffer(wordConfrontWords[0].toUpperCase());
		scrambledLetters = new StringBuffer();
		for (int i = 0; i < wordConfrontWords[0].length(); i++) {
			int randomLetter = Factory.randomInt(0, sb.length() - 1);
			scrambledLetters.append(sb.charAt(randomLetter));
			sb.deleteCharAt(randomLetter);
		}
		typedLetters = new StringBuffer();
		lastResult = 0;
		resetTimer(120);
	}

	/**
	 * Starts the clock on the first tick, fails at 120 s, then handles one key: a move, a check, a
	 * pick or a delete.
	 */
	public final void updateWordConfront() {
		if (solved) {
			puzzlesCompleted[3] = 1;
			releaseResources();
			changeState((byte) 19);
			return;
		}
		if (!timerStarted) {
			timerStarted = true;
		}
		if (totalSeconds >= 120) {
			releaseResources();
			changeState((byte) 20);
		}
		advanceAnimation();
		// Up wraps from row 0 to the last row and walks up to a row with a letter in this column,
		// since the last row may be short.
		if ((keyState & 0x404) != 0) {
			if (gridRow > 0) {
				gridRow--;
				return;
			}
			gridRow = (byte) (letterMask.length - 1);
			while (letterMask[gridRow][gridCol] == 0) {
				gridRow--;
			}
		} else if ((keyState & 0x900) != 0) {
			// Down wraps to row 0 from row wordLength / 5 or beyond, and otherwise moves only when
			// the cell below has a letter.
			if (gridRow >= wordLength / 5) {
				gridRow = 0;
				return;
			} else if (gridRow + 1 < letterMask.length && letterMask[gridRow + 1][gridCol] != 0) {
				gridRow++;
				return;
			}
		} else if ((keyState & 0x1010) != 0) {
			// Left wraps to column 4 and walks back to a cell with a letter; right moves on only
			// when the next cell has a letter, and otherwise wraps to column 0.
			if (gridCol > 0) {
				gridCol--;
				return;
			}
			gridCol = 4;
			while (letterMask[gridRow][gridCol] == 0) {
				gridCol--;
			}
		} else if ((keyState & 0x2040) != 0) {
			if (gridCol < 4 && (gridCol >= 4 || letterMask[gridRow][gridCol + 1] != 0)) {
				gridCol++;
				return;
			}
			gridCol = 0;
			return;
		} else if ((keyState & 0x10000) != 0) {
			// Check compares the typed letters with each word in turn. Each word that differs sets
			// result 2; a match stops the scan with 1 if new or 3 if found already. Ten new words
			// end the round, and the second round's end solves the puzzle. Result 2 after the scan
			// means no word matched, and the typed letters and picks are cleared whatever the
			// outcome.
			String typed = typedLetters.toString().toLowerCase();
			int index = 0;
			while (index < wordConfrontWords.length) {
				if (!typed.equals(wordConfrontWords[index])) {
					lastResult = 2;
					setAnimMode((byte) 2);
					index++;
					continue;
				}

				if (wordFound[index] != 3) {
					lastResult = 1;
					wordFound[index] = 3;
					setAnimMode((byte) 1);
					foundCount++;
					if (foundCount >= 10) {
						wordRound++;
						if (wordRound >= 2) {
							solved = true;
						} else {
							loadWordConfrontRound();
						}
					}
				} else {
					MainCanvas.vibrate(50);
					lastResult = 3;
					setAnimMode((byte) 2);
				}
				break;
			}
			if (lastResult == 2) {
				MainCanvas.vibrate(50);
			}
			typedLetters.delete(0, typedLetters.length());
			for (int i = 0; i < letterPicked.length; i++) {
				letterPicked[i] = 0;
			}
			pickCount = 0;
		} else if ((keyState & 0x4020) != 0) {
			// A letter can be picked once, until a delete or a check frees it; its cell is pushed
			// on the picked stack.
			if (letterPicked[gridRow * 5 + gridCol] != 1) {
				typedLetters.append(scrambledLetters.charAt(gridRow * 5 + gridCol));
				letterPicked[gridRow * 5 + gridCol] = 1;
				pickedCol[pickCount] = gridCol;
				pickedRow[pickCount] = gridRow;
				pickCount++;
				return;
			}
		} else if ((keyState & 0x40000) != 0) {
			// Delete pops the last picked cell, freeing it, and removes its letter.
			if (typedLetters.length() > 0) {
				pickCount--;
				letterPicked[pickedRow[pickCount] * 5 + pickedCol[pickCount]] = 0;
				typedLetters.deleteCharAt(typedLetters.length() - 1);
			}
		}
	}

	public final void drawWordConfront(Graphics graphics) {
		backgroundSprite.drawFrame(graphics, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
		drawSoundIcon(graphics, (byte) 0);
		leafPatchSprite.drawFrame(graphics, 0, 0, 137, Graphics.TOP | Graphics.LEFT);
		leafPatchSprite.drawFrame(graphics, 0, 0, 90, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 2, -5, 83, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 2, -5, 164, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 1, -6, 6, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 0, 221, 9, Graphics.TOP | Graphics.LEFT);
		// Letters sit on a pitch of the tile width plus 10 from (41, 103), letter idx in row idx /
		// 5 and column idx % 5; picked ones get the dark overlay.
		for (byte idx = 0; idx < wordLength; idx++) {
			shapesSprite.drawFrame(graphics, 0, 41 + idx % 5 * (shapesSprite.frameWidth(0) + 10), 103 + idx / 5 * (shapesSprite.frameWidth(0) + 10), Graphics.TOP | Graphics.LEFT);
			boldText.drawText(graphics, String.valueOf(scrambledLetters.charAt(idx)), 41 + idx % 5 * (shapesSprite.frameWidth(0) + 10) + (shapesSprite.frameWidth(0) >> 1), 103 + idx / 5 * (shapesSprite.frameWidth(0) + 10) + (shapesSprite.frameWidth(
					0) >> 1), (byte) 36);
			if (letterPicked[idx] == 1) {
				graphics.drawImage(markImage, 41 + idx % 5 * (shapesSprite.frameWidth(0) + 10), 103 + idx / 5 * (shapesSprite.frameWidth(0) + 10), Graphics.TOP | Graphics.LEFT);
			}
		}

		cursorSprite.drawFrame(graphics, 2, 41 + gridCol * (shapesSprite.frameWidth(0) + 10) - 12, 103 + gridRow * (shapesSprite.frameWidth(0) + 10) - 4, Graphics.TOP | Graphics.LEFT);
		twigBoxSprite.drawFrame(graphics, 0, 37, 172, Graphics.TOP | Graphics.LEFT);
		twigBoxSprite.drawFrame(graphics, 2, 82, 160, Graphics.TOP | Graphics.LEFT);
		twigBoxSprite.drawFrame(graphics, 1, 156, 170, Graphics.TOP | Graphics.LEFT);
		// Shift binds looser than minus, so x is (screenWidth - text width) >> 1, centring the
		// typed letters.
		boldText.drawText(graphics, typedLetters.toString(), screenWidth - boldText.stringWidth(typedLetters.toString()) >> 1, 185, (byte) 9);
		patchSprite.drawFrame(graphics, 0, 0, 249, Graphics.TOP | Graphics.LEFT);
		drawTimerBar(graphics);
		drawFeedback(graphics, 22, 256);
		leafSprite.drawFrame(graphics, 0, 0, 39, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 0, 0, 178, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 0, -7, 191, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 1, 0, 56, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 3, 228, 210, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 2, 219, 196, Graphics.TOP | Graphics.LEFT);
		grassSprite.drawFrame(graphics, 2, 3, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		if (!solved) {
			drawSoftKeys(graphics, null, "Check", true);
		}
	}

	/**
	 * Loads a random puzzle's five rows of 0 and 1 into tacoGrid and clears the marks and the flip
	 * animation; the reset key calls it again, which may pick another puzzle.
	 */
	private void setupTacoyaki() {
		solved = false;
		tacoGrid = new int[5][5];
		String[][] rows = new String[5][5];
		int puzzle = Factory.randomInt(0, 5);
		for (int i = 0; i < 5; i++) {
			rows[i] = Factory.readLines(i, "/puzzles/tacoyaki/puzzle" + puzzle + ".txt");
		}
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				tacoGrid[i][j] = Integer.parseInt(rows[i][j]);
			}
		}
		tacoMarks = new int[5][5];
		tacoFlipSize = 1;
		tacoCursorRow = 0;
		tacoCursorCol = 0;
		tacoAnimating = false;
	}

	public final void updateTacoyaki() {
		if (solved) {
			puzzlesCompleted[8] = 1;
			releaseResources();
			changeState((byte) 19);
			return;
		}
		// solved is recomputed each tick before input and acted on at the top of the next one.
		solved = true;
		for (int row = 0; row < 5; row++) {
			for (int col = 0; col < 5; col++) {
				if (tacoGrid[row][col] != 1) {
					solved = false;
					break;
				}
			}
		}

		// While flipping, tacoFlipSize runs 2 to 5 over four ticks and all input is ignored; on
		// the fifth tick the marks clear and the flip is applied to tacoGrid.
		if (tacoAnimating) {
			tacoFlipSize++;
			if (tacoFlipSize > 5) {
				tacoAnimating = false;
				tacoFlipSize = 1;
				for (int row = 0; row < 5; row++) {
					for (int col = 0; col < 5; col++) {
						tacoMarks[row][col] = 0;
					}
				}

				flipTacoyakiTiles(true);
				return;
			}
		} else if ((keyState & 0x404) != 0) {
			if (tacoCursorRow <= 0) {
				tacoCursorRow = 4;
				return;
			}
			tacoCursorRow--;
			return;
		} else if ((keyState & 0x900) != 0) {
			if (tacoCursorRow >= 4) {
				tacoCursorRow = 0;
				return;
			}
			tacoCursorRow++;
			return;
		} else if ((keyState & 0x1010) != 0) {
			if (tacoCursorCol <= 0) {
				tacoCursorCol = 4;
				return;
			}
			tacoCursorCol--;
			return;
		} else if ((keyState & 0x2040) != 0) {
			if (tacoCursorCol >= 4) {
				tacoCursorCol = 0;
				return;
			}
			tacoCursorCol++;
			return;
		} else if ((keyState & 0x10000) != 0) {
			setupTacoyaki();
			return;
		} else if ((keyState & 0x4020) != 0) {
			// Select only marks the plus shape of tiles and starts the animation; the real flip
			// comes when it ends, at the cursor position, which cannot move meanwhile.
			tacoAnimating = true;
			flipTacoyakiTiles(false);
			return;
		}
	}

	// flips (or, while animating, only marks) the tile under the cursor and its four neighbours
	private void flipTacoyakiTiles(boolean apply) {
		// Each tile of the plus shape becomes 1 minus its value, skipping neighbours off the 5x5
		// grid, so a corner flips three tiles, an edge tile four and an inner tile five.
		if (apply) {
			tacoGrid[tacoCursorRow][tacoCursorCol] = 1 - tacoGrid[tacoCursorRow][tacoCursorCol];
			if (tacoCursorCol - 1 >= 0) {
				tacoGrid[tacoCursorRow][tacoCursorCol - 1] = 1 - tacoGrid[tacoCursorRow][tacoCursorCol - 1];
			}

			if (tacoCursorCol + 1 < 5) {
				tacoGrid[tacoCursorRow][tacoCursorCol + 1] = 1 - tacoGrid[tacoCursorRow][tacoCursorCol + 1];
			}

			if (tacoCursorRow - 1 >= 0) {
				tacoGrid[tacoCursorRow - 1][tacoCursorCol] = 1 - tacoGrid[tacoCursorRow - 1][tacoCursorCol];
			}

			if (tacoCursorRow + 1 < 5) {
				tacoGrid[tacoCursorRow + 1][tacoCursorCol] = 1 - tacoGrid[tacoCursorRow + 1][tacoCursorCol];
				return;
			}
		} else {
			tacoMarks[tacoCursorRow][tacoCursorCol] = 1;
			if (tacoCursorCol - 1 >= 0) {
				tacoMarks[tacoCursorRow][tacoCursorCol - 1] = 1;
			}

			if (tacoCursorCol + 1 < 5) {
				tacoMarks[tacoCursorRow][tacoCursorCol + 1] = 1;
			}

			if (tacoCursorRow - 1 >= 0) {
				tacoMarks[tacoCursorRow - 1][tacoCursorCol] = 1;
			}

			if (tacoCursorRow + 1 < 5) {
				tacoMarks[tacoCursorRow + 1][tacoCursorCol] = 1;
				return;
			}
		}
	}

	public final void drawTacoyaki(Graphics graphics) {
		backgroundSprite.drawFrame(graphics, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
		drawSoundIcon(graphics, (byte) 1);
		leafPatch3Sprite.drawFrame(graphics, 0, 23, 40, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 1, 16, 8, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 0, 198, 12, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 2, -2, 32, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 3, -2, 217, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 0, 0, 65, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 0, -7, 211, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 0, 0, 203, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 1, -1, 83, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 2, 226, 63, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 2, 219, 55, Graphics.TOP | Graphics.LEFT);
		stoneSprite.drawFrame(graphics, 0, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		beetleSprite.drawFrame(graphics, 2, 14, 176, Graphics.TOP | Graphics.LEFT);
		grassSprite.drawFrame(graphics, 0, 50, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		for (int row = 0; row < 5; row++) {
			for (int col = 0; col < 5; col++) {
				// At rest the cursor tile uses frames 0 and 8 and others 1 and 7 for values 0 and
				// 1. During a flip, marked tiles show 1 + tacoFlipSize for a 0 and 7 -
				// tacoFlipSize for a 1, centred on the tile, so at step 3 both use frame 4.
				if (!tacoAnimating) {
					if (row == tacoCursorRow && col == tacoCursorCol) {
						if (tacoGrid[row][col] == 0) {
							tacoShapesSprite.drawFrame(graphics, 0, 34 + tacoCursorCol * (tacoShapesSprite.frameWidth(1) + 7), 50 + tacoCursorRow * (tacoShapesSprite.frameWidth(1) + 7), Graphics.TOP | Graphics.LEFT);
						} else if (tacoGrid[row][col] == 1) {
							tacoShapesSprite.drawFrame(graphics, 8, 34 + tacoCursorCol * (tacoShapesSprite.frameWidth(1) + 7), 50 + tacoCursorRow * (tacoShapesSprite.frameWidth(1) + 7), Graphics.TOP | Graphics.LEFT);
						}
					} else if (tacoGrid[row][col] == 0) {
						tacoShapesSprite.drawFrame(graphics, 1, 34 + col * (tacoShapesSprite.frameWidth(1) + 7), 50 + row * (tacoShapesSprite.frameWidth(1) + 7), Graphics.TOP | Graphics.LEFT);
					} else if (tacoGrid[row][col] == 1) {
						tacoShapesSprite.drawFrame(graphics, 7, 34 + col * (tacoShapesSprite.frameWidth(1) + 7), 50 + row * (tacoShapesSprite.frameWidth(1) + 7), Graphics.TOP | Graphics.LEFT);
					}
				} else if (tacoMarks[row][col] == 1) {
					if (tacoGrid[row][col] == 0) {
						tacoShapesSprite.drawFrame(graphics, 1 + tacoFlipSize, 34 + col * (tacoShapesSprite.frameWidth(1) + 7) + (tacoShapesSprite.frameWidth(1) >> 1), 50 + row * (tacoShapesSprite.frameWidth(1) + 7), Graphics.TOP | Graphics.HCENTER);
					} else if (tacoGrid[row][col] == 1) {
						tacoShapesSprite.drawFrame(graphics, 7 - tacoFlipSize, 34 + col * (tacoShapesSprite.frameWidth(1) + 7) + (tacoShapesSprite.frameWidth(1) >> 1), 50 + row * (tacoShapesSprite.frameWidth(1) + 7), Graphics.TOP | Graphics.HCENTER);
					}
				} else if (tacoMarks[row][col] == 0) {
					if (tacoGrid[row][col] == 0) {
						tacoShapesSprite.drawFrame(graphics, 1, 34 + col * (tacoShapesSprite.frameWidth(1) + 7), 50 + row * (tacoShapesSprite.frameWidth(1) + 7), Graphics.TOP | Graphics.LEFT);
					} else if (tacoGrid[row][col] == 1) {
						tacoShapesSprite.drawFrame(graphics, 7, 34 + col * (tacoShapesSprite.frameWidth(1) + 7), 50 + row * (tacoShapesSprite.frameWidth(1) + 7), Graphics.TOP | Graphics.LEFT);
					}
				}
			}
		}
		if (!solved) {
			drawSoftKeys(graphics, null, "Reset", true);
		}
	}

	/**
	 * Empties the board and the placed list and returns the cursor to the corner.
	 */
	public final void setupQueens() {
		solved = false;
		queenBoard = new byte[8][8];
		for (int i = 0; i < queenBoard.length; i++) {
			for (int j = 0; j < queenBoard[i].length; j++) {
				queenBoard[i][j] = -1;
			}
		}
		queenCursor = new byte[2];
		for (int i = 0; i < queenCursor.length; i++) {
			queenCursor[i] = 0;
		}
		queenPlaced = new byte[8][2];
		for (int i = 0; i < queenPlaced.length; i++) {
			for (int j = 0; j < queenPlaced[i].length; j++) {
				queenPlaced[i][j] = -1;
			}
		}
		queenCount = 0;
		queensPlaced = 0;
		queenValid = false;
	}

	/**
	 * A queen goes only on a free (-1) square. Row and column cells still free become -2, the four
	 * diagonals are set to -2 outright, and the queen's own square then gets its number. The
	 * diagonals cannot overwrite another queen, since the new square would then be on that queen's
	 * line, already -2 and so not free.
	 */
	public final void placeQueen() {
		if (queenBoard[queenCursor[0]][queenCursor[1]] != -1) {
			queenValid = false;
		} else if (queenBoard[queenCursor[0]][queenCursor[1]] == -1) {
			queenValid = true;
		}
		if (queenValid) {
			queenValid = false;
			// mark every square the new queen attacks
			for (int i = 0; i < 8; i++) {
				if (queenBoard[queenCursor[0]][i] == -1) {
					queenBoard[queenCursor[0]][i] = -2;
				}
				if (queenBoard[i][queenCursor[1]] == -1) {
					queenBoard[i][queenCursor[1]] = -2;
				}
			}
			// Each diagonal loop starts on the queen's own square and runs to the board edge.
			for (int i = queenCursor[0], j = queenCursor[1]; i >= 0 && j >= 0; i--, j--) {
				queenBoard[i][j] = -2;
			}
			for (int i = queenCursor[0], j = queenCursor[1]; i <= 7 && j <= 7; i++, j++) {
				queenBoard[i][j] = -2;
			}
			for (int i = queenCursor[0], j = queenCursor[1]; i >= 0 && j <= 7; i--, j++) {
				queenBoard[i][j] = -2;
			}
			for (int i = queenCursor[0], j = queenCursor[1]; i <= 7 && j >= 0; i++, j--) {
				queenBoard[i][j] = -2;
			}
			queenPlaced[queenCount][0] = queenCursor[0];
			queenPlaced[queenCount][1] = queenCursor[1];
			queenBoard[queenCursor[0]][queenCursor[1]] = queenCount;
			queenCount++;
			queensPlaced++;
		}
	}

	public final void drawQueens(Graphics graphics) {
		backgroundSprite.drawFrame(graphics, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 1, -6, 105, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 0, 221, 6, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 1, -5, 7, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 1, 230, 104, Graphics.TOP | Graphics.LEFT);
		drawSoundIcon(graphics, (byte) 1);
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				// Squares whose two indices have the same parity use frame 1 and the others frame
				// 0, giving the checker pattern; the first index sets x.
				if (i % 2 == 0) {
					if (j % 2 == 0) {
						chessBoardSprite.drawFrame(graphics, 1, 21 + i * (chessBoardSprite.frameWidth(0) + 1), 39 + j * (chessBoardSprite.frameWidth(0) + 1), Graphics.TOP | Graphics.LEFT);
					} else {
						chessBoardSprite.drawFrame(graphics, 0, 21 + i * (chessBoardSprite.frameWidth(0) + 1), 39 + j * (chessBoardSprite.frameWidth(0) + 1), Graphics.TOP | Graphics.LEFT);
					}
				} else if (j % 2 != 0) {
					chessBoardSprite.drawFrame(graphics, 1, 21 + i * (chessBoardSprite.frameWidth(0) + 1), 39 + j * (chessBoardSprite.frameWidth(0) + 1), Graphics.TOP | Graphics.LEFT);
				} else {
					chessBoardSprite.drawFrame(graphics, 0, 21 + i * (chessBoardSprite.frameWidth(0) + 1), 39 + j * (chessBoardSprite.frameWidth(0) + 1), Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		// Every square that is not free, attacked or occupied, gets frame 2 over it.
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				if (queenBoard[i][j] != -1) {
					chessBoardSprite.drawFrame(graphics, 2, 21 + i * (chessBoardSprite.frameWidth(0) + 1), 39 + j * (chessBoardSprite.frameWidth(0) + 1), Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		for (int i = 0; i < 8; i++) {
			if (queenPlaced[i][0] != -1) {
				trexSprite.drawFrame(graphics, 0, 21 + queenPlaced[i][0] * (chessBoardSprite.frameWidth(0) + 1) - 5, 39 + queenPlaced[i][1] * (chessBoardSprite.frameWidth(0) + 1) - 6, Graphics.TOP | Graphics.LEFT);
			}
		}
		if (frameCount % 4 != 0) {
			trexSprite.drawFrame(graphics, 1, 21 + queenCursor[0] * (chessBoardSprite.frameWidth(0) + 1) - 5, 39 + queenCursor[1] * (chessBoardSprite.frameWidth(0) + 1) - 6, Graphics.TOP | Graphics.LEFT);
		}
		leafSprite.drawFrame(graphics, 0, -1, 25, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 0, 0, 44, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 2, 224, 152, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 3, 228, 177, Graphics.TOP | Graphics.LEFT);
		stoneSprite.drawFrame(graphics, 0, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		grassSprite.drawFrame(graphics, 2, 3, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		twigBox2Sprite.drawFrame(graphics, 0, 39, 231, Graphics.TOP | Graphics.LEFT);
		if (!solved) {
			boldText.drawText(graphics, "Queen " + (queenCount + 1), screenWidth >> 1, 258, (byte) 33);
			drawSoftKeys(graphics, null, "Reset", true);
		}
	}

	/**
	 * Division draws the divisor, then multiplies it by a random factor until the product is at
	 * most 20, so the answer is whole: divisor 7 allows 7 or 14. Subtraction swaps the operands so
	 * the answer is never negative. Other operands are drawn with an upper bound of 20, so a
	 * product is at most 400, within the four digits the input allows.
	 */
	public final void nextMathQuestion() {
		answerInput.delete(0, answerInput.length());
		// 0 = add, 1 = subtract, 2 = multiply, 3 = divide
		mathOp = (byte) Factory.randomInt(0, 3);
		if (mathOp == 3) {
			mathRight = Factory.randomInt(1, 10);
			mathLeft = mathRight * Factory.randomInt(1, 10);
			while (mathLeft > 20) {
				mathLeft = mathRight * Factory.randomInt(1, 10);
			}
		} else if (mathOp == 1) {
			mathLeft = Factory.randomInt(0, 20);
			mathRight = Factory.randomInt(0, 20);
			if (mathRight > mathLeft) {
				int swap = mathLeft;
				mathLeft = mathRight;
				mathRight = swap;
			}
		} else {
			mathLeft = Factory.randomInt(0, 20);
			mathRight = Factory.randomInt(0, 20);
		}
		switch (mathOp) {
		case 0:
			correctAnswer = mathLeft + mathRight;
			break;

		case 1:
			correctAnswer = mathLeft - mathRight;
			break;

		case 2:
			correctAnswer = mathLeft * mathRight;
			break;

		case 3:
			correctAnswer = mathLeft / mathRight;
			break;
		}
		System.out.println("right answer " + correctAnswer);
	}

	/**
	 * Chooses distinct source and target pegs and stacks disks 0 to 3 on the source, disk n at
	 * level n, so disk 0 is on top; the cursor starts on the source and the limit is 60 s.
	 */
	private void setupHanoi() {
		solved = false;
		hanoiHolding = false;
		hanoiSource = (byte) Factory.randomInt(0, 3);
		hanoiTarget = (byte) Factory.randomInt(0, 3);
		while (hanoiTarget == hanoiSource) {
			hanoiTarget = (byte) Factory.randomInt(0, 3);
		}
		hanoiCursor = hanoiSource;
		System.out.println("source " + hanoiSource);
		System.out.println("target " + hanoiTarget);
		hanoiPegs = new byte[4][4];
		for (byte row = 0; row < hanoiPegs.length; row++) {
			for (byte col = 0; col < hanoiPegs[row].length; col++) {
				hanoiPegs[row][col] = -1;
			}
		}
		for (byte row = 0; row < hanoiPegs.length; row++) {
			hanoiPegs[row][hanoiSource] = row;
		}
		hanoiHeld = -1;
		diskPeg = new byte[] {
				hanoiSource,
				hanoiSource,
				hanoiSource,
				hanoiSource
		};
		diskLevel = new byte[] {
				0,
				1,
				2,
				3
		};
		resetTimer(60);
		setAnimMode((byte) 0);
	}

	/**
	 * Without a disk, select lifts the topmost disk of the cursor's peg; an empty peg does
	 * nothing. With one, levels are scanned from the bottom: the disk lands on the bottom of an
	 * empty peg or in the first empty level over a higher-numbered disk, and otherwise stays held.
	 * Holding disk 2 over a peg with disk 1 at level 3: level 2 fails on 2 < 1, and levels 1 and 0
	 * fail against the empty level below.
	 */
	public final void moveHanoiDisk() {
		if (!hanoiHolding) {
			// pick up the top disk of the peg under the cursor
			for (byte row = 0; row < hanoiPegs.length; row++)
				if (hanoiPegs[row][hanoiCursor] != -1) {
					hanoiHeld = hanoiPegs[row][hanoiCursor];
					hanoiPegs[row][hanoiCursor] = -1;
					hanoiHolding = true;
					return;
				}
		} else {
			// drop onto an empty peg or onto a larger disk
			for (int i = hanoiPegs.length; i > 0; i--) {
				// The level below is read only when level i - 1 is empty and is not the bottom, so
				// the scan never reads past level 3.
				if (hanoiPegs[i - 1][hanoiCursor] == -1 && i - 1 == hanoiPegs.length - 1) {
					hanoiPegs[i - 1][hanoiCursor] = hanoiHeld;
					diskPeg[hanoiHeld] = hanoiCursor;
					diskLevel[hanoiHeld] = (byte) (i - 1);
					hanoiHeld = -1;
					hanoiHolding = false;
					return;
				}
				if (hanoiPegs[i - 1][hanoiCursor] == -1 && hanoiHeld < hanoiPegs[i][hanoiCursor]) {
					hanoiPegs[i - 1][hanoiCursor] = hanoiHeld;
					diskPeg[hanoiHeld] = hanoiCursor;
					diskLevel[hanoiHeld] = (byte) (i - 1);
					hanoiHeld = -1;
					hanoiHolding = false;
					return;
				}
			}
		}
	}

	/**
	 * Pegs stand at x 41 + peg * 51, and a disk at level L is drawn from y 96 + L * (frame 2
	 * height - 12). A held disk is drawn above the cursor's peg at y 74 with frame 9 - n instead
	 * of 5 - n; with nothing held, frame 1 marks the cursor there. Frame 0 blinks under the target
	 * peg.
	 */
	public final void drawHanoi(Graphics graphics) {
		backgroundSprite.drawFrame(graphics, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
		dinoTailSprite.drawFrame(graphics, 0, screenWidth, 89, Graphics.TOP | Graphics.RIGHT);
		dinoTailSprite.drawFrame(graphics, 1, screenWidth - dinoTailSprite.frameWidth(0), 210, Graphics.TOP | Graphics.RIGHT);
		stickSprite.drawFrame(graphics, 1, -6, 6, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 0, 221, 9, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 4, 36, 105, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 4, 87, 105, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 4, 138, 105, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 4, 189, 105, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 3, -2, 180, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 2, 2, 174, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 3, -2, 166, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 2, 2, 161, Graphics.TOP | Graphics.LEFT);
		ropesSprite.drawFrame(graphics, 0, 34, 166, Graphics.TOP | Graphics.LEFT);
		ropesSprite.drawFrame(graphics, 0, 25, 179, Graphics.TOP | Graphics.LEFT);
		ropesSprite.drawFrame(graphics, 0, 207, 163, Graphics.TOP | Graphics.LEFT);
		ropesSprite.drawFrame(graphics, 1, 215, 174, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 1, 0, 66, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 0, 0, 50, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 0, 0, 181, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 0, -7, 194, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 3, 228, 210, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 2, 219, 196, Graphics.TOP | Graphics.LEFT);
		patchSprite.drawFrame(graphics, 0, 0, 249, Graphics.TOP | Graphics.LEFT);
		drawTimerBar(graphics);
		drawFeedback(graphics, 22, 256);
		grassSprite.drawFrame(graphics, 2, 3, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		beetleSprite.drawFrame(graphics, 2, 225, 39, Graphics.TOP | Graphics.LEFT);
		if (hanoiHeld == -1) {
			towerSprite.drawFrame(graphics, 1, 41 + hanoiCursor * 51, 74, Graphics.BOTTOM | Graphics.HCENTER);
		}
		// Disks are drawn from 3 down to 0, so a lower-numbered disk is painted over a higher one.
		for (int i = 3; i >= 0; i--) {
			if (i == hanoiHeld) {
				towerSprite.drawFrame(graphics, 9 - i, 41 + hanoiCursor * 51, 74, Graphics.BOTTOM | Graphics.HCENTER);
			} else {
				towerSprite.drawFrame(graphics, 5 - i, 41 + diskPeg[i] * 51, 96 + diskLevel[i] * (towerSprite.frameHeight(2) - 12), Graphics.TOP | Graphics.HCENTER);
			}
		}
		if (frameCount % 4 != 0) {
			towerSprite.drawFrame(graphics, 0, 41 + hanoiTarget * 51, 201, Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * Builds a new 5x7 grid of shapes for one question. A new level also sets the shapes in play
	 * to frames 0 up to the level number and restarts the 60 s clock. The shape to count is frame
	 * numberLevel, placed target times; level 1 adds extra1 of shape 0, and level 2 adds extra1 of
	 * shape 0 and extra2 of shape 1 for 20 shapes in all: target 6 and extra1 5 give extra2 9.
	 */
	public final void setupNumberLevel(boolean newLevel) {
		numberGrid = new byte[5][7];
		for (byte row = 0; row < numberGrid.length; row++) {
			for (byte col = 0; col < numberGrid[row].length; col++) {
				numberGrid[row][col] = -1;
			}
		}
		numberInput.delete(0, numberInput.length());
		if (newLevel) {
			if (numberLevel == 0) {
				numberOptions = new byte[1];
				numberOptions[0] = 0;
			} else if (numberLevel == 1) {
				numberOptions = new byte[2];
				numberOptions[0] = 0;
				numberOptions[1] = 1;
			} else if (numberLevel == 2) {
				numberOptions = new byte[3];
				numberOptions[0] = 0;
				numberOptions[1] = 1;
				numberOptions[2] = 2;
			}
			resetTimer(60);
		}
		int target = 0;
		int extra1 = 0;
		int extra2 = 0;
		if (numberLevel == 0) {
			target = Factory.randomInt(4, 10);
			System.out.println("target " + target);
		} else if (numberLevel == 1) {
			target = Factory.randomInt(4, 10);
			extra1 = Factory.randomInt(4, 20 - target);
			System.out.println("target " + target);
			System.out.println("extra1 " + extra1);
		} else if (numberLevel == 2) {
			target = Factory.randomInt(4, 10);
			extra1 = Factory.randomInt(4, 20 - target - 2);
			extra2 = 20 - target - extra1;
			System.out.println("target " + target);
			System.out.println("extra1 " + extra1);
			System.out.println("extra2 " + extra2);
		}
		targetNumber = (byte) target;
		// scatter the shapes over random cells of the 5x7 grid
		Vector<Integer> vector = new Vector<>(35);
		for (int i = 0; i < vector.capacity(); i++) {
			vector.addElement(new Integer(i));
		}
		for (int i = 0; i < target; i++) {
			int randomCell = Factory.randomInt(0, vector.size() - 1);
			Integer cell = vector.elementAt(randomCell);
			numberGrid[cell.intValue() / 7][cell.intValue() % 7] = numberOptions[numberLevel];
			vector.removeElementAt(randomCell);
		}
		for (int i = 0; i < extra1; i++) {
			int randomCell = Factory.randomInt(0, vector.size() - 1);
			Integer cell = vector.elementAt(randomCell);
			numberGrid[cell.intValue() / 7][cell.intValue() % 7] = numberOptions[0];
			vector.removeElementAt(randomCell);
		}
		for (int i = 0; i < extra2; i++) {
			int randomCell = Factory.randomInt(0, vector.size() - 1);
			Integer cell = vector.elementAt(randomCell);
			numberGrid[cell.intValue() / 7][cell.intValue() % 7] = numberOptions[1];
			vector.removeElementAt(randomCell);
		}
	}

	/**
	 * Shapes sit at x 12 + col * (frame 1 width + 4) and y 30 + row * 38 plus the column's stagger
	 * from columnOffsets. The shape to count blinks at the bottom, followed by two bars of
	 * operators frame 3 and the typed number centred across the two twig boxes from x 105.
	 */
	public final void drawNumberCount(Graphics graphics) {
		backgroundSprite.drawFrame(graphics, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 1, -6, 6, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 0, 221, 9, Graphics.TOP | Graphics.LEFT);
		drawSoundIcon(graphics, (byte) 0);
		for (int row = 0; row < numberGrid.length; row++) {
			for (int col = 0; col < numberGrid[row].length; col++) {
				if (numberGrid[row][col] != -1) {
					shapesSprite.drawFrame(graphics, numberGrid[row][col], 12 + col * (shapesSprite.frameWidth(1) + 4), 30 + row * 38 + columnOffsets[col], Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		patch2Sprite.drawFrame(graphics, 0, screenWidth >> 1, 216, Graphics.TOP | Graphics.HCENTER);
		if (frameCount % 4 != 0) {
			shapesSprite.drawFrame(graphics, numberLevel, 58, 236, Graphics.LEFT | Graphics.VCENTER);
		}
		operatorsSprite.drawFrame(graphics, 3, 90, 232, Graphics.TOP | Graphics.LEFT);
		operatorsSprite.drawFrame(graphics, 3, 90, 238, Graphics.TOP | Graphics.LEFT);
		twigBoxSprite.drawFrame(graphics, 0, 105, 215, Graphics.TOP | Graphics.LEFT);
		twigBoxSprite.drawFrame(graphics, 1, 150, 214, Graphics.TOP | Graphics.LEFT);
		boldText.drawText(graphics, numberInput.toString(), (twigBoxSprite.frameWidth(0) + twigBoxSprite.frameWidth(1) - boldText.stringWidth(numberInput.toString())) / 2 + 105, 230, (byte) 9);
		grassSprite.drawFrame(graphics, 2, 3, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 4, -2, 222, Graphics.TOP | Graphics.LEFT);
		patchSprite.drawFrame(graphics, 0, 0, 249, Graphics.TOP | Graphics.LEFT);
		drawFeedback(graphics, 22, 256);
		drawTimerBar(graphics);
		drawSoftKeys(graphics, null, "Check", true);
	}

	/**
	 * Starts a round: the target gets sequenceLengths[sequenceRound] distinct values from 0 to 5,
	 * the input is cleared to -1, and the target is shown again.
	 */
	public final void setupSequence() {
		sequenceShowing = true;
		sequenceTarget = new byte[sequenceLengths[sequenceRound]];
		sequenceInput = new byte[sequenceLengths[sequenceRound]];
		for (int i = 0; i < sequenceInput.length; i++) {
			sequenceInput[i] = -1;
		}
		sequenceCursor = 0;
		Vector<Integer> vector = new Vector<>(6);
		for (int i = 0; i < vector.capacity(); i++) {
			vector.addElement(new Integer(i));
		}
		for (int i = 0; i < sequenceTarget.length; i++) {
			int randomShape = Factory.randomInt(0, vector.size() - 1);
			Integer shape = vector.elementAt(randomShape);
			sequenceTarget[i] = (byte) shape.intValue();
			vector.removeElementAt(randomShape);
		}
	}

	/**
	 * Values 0 to 2 draw shape frames 0 to 2 and values 3 to 5 frames 5 to 7, in the target, the
	 * picker and the entered row alike. The target row is centred at (screenWidth - total) >> 1,
	 * shift binding after minus; the picker row starts at x 18 with a pitch of frame width plus
	 * 13.
	 */
	public final void drawSequence(Graphics graphics) {
		backgroundSprite.drawFrame(graphics, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
		drawSoundIcon(graphics, (byte) 0);
		stickSprite.drawFrame(graphics, 1, -6, 6, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 0, 221, 9, Graphics.TOP | Graphics.LEFT);
		patch2Sprite.drawFrame(graphics, 0, 0, 146, Graphics.TOP | Graphics.LEFT);
		hudSprite.drawFrame(graphics, 0, 8, 141, Graphics.TOP | Graphics.LEFT);
		leafPatchSprite.drawFrame(graphics, 0, 0, 88, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 2, -5, 83, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 2, -5, 192, Graphics.TOP | Graphics.LEFT);
		if (sequenceShowing) {
			int total = sequenceTarget.length * (shapesSprite.frameWidth(0) + 13);
			for (int i = 0; i < sequenceTarget.length; i++) {
				if (sequenceTarget[i] == 0) {
					shapesSprite.drawFrame(graphics, 0, (screenWidth - total >> 1) + i * (shapesSprite.frameWidth(0) + 13), 120, Graphics.LEFT | Graphics.VCENTER);
				} else if (sequenceTarget[i] == 1) {
					shapesSprite.drawFrame(graphics, 1, (screenWidth - total >> 1) + i * (shapesSprite.frameWidth(0) + 13), 120, Graphics.LEFT | Graphics.VCENTER);
				} else if (sequenceTarget[i] == 2) {
					shapesSprite.drawFrame(graphics, 2, (screenWidth - total >> 1) + i * (shapesSprite.frameWidth(0) + 13), 120, Graphics.LEFT | Graphics.VCENTER);
				} else if (sequenceTarget[i] == 3) {
					shapesSprite.drawFrame(graphics, 5, (screenWidth - total >> 1) + i * (shapesSprite.frameWidth(0) + 13), 120, Graphics.LEFT | Graphics.VCENTER);
				} else if (sequenceTarget[i] == 4) {
					shapesSprite.drawFrame(graphics, 6, (screenWidth - total >> 1) + i * (shapesSprite.frameWidth(0) + 13), 120, Graphics.LEFT | Graphics.VCENTER);
				} else if (sequenceTarget[i] == 5) {
					shapesSprite.drawFrame(graphics, 7, (screenWidth - total >> 1) + i * (shapesSprite.frameWidth(0) + 13), 120, Graphics.LEFT | Graphics.VCENTER);
				}
			}
		} else {
			for (int i = 0; i < 3; i++) {
				shapesSprite.drawFrame(graphics, i, 18 + i * (shapesSprite.frameWidth(0) + 13), 175, Graphics.LEFT | Graphics.VCENTER);
			}
			for (int i = 0; i < 3; i++) {
				shapesSprite.drawFrame(graphics, i + 5, 18 + 3 * (shapesSprite.frameWidth(0) + 13) + i * (shapesSprite.frameWidth(0) + 13), 175, Graphics.LEFT | Graphics.VCENTER);
			}
			cursorSprite.drawFrame(graphics, 1, 18 + sequenceValue * (shapesSprite.frameWidth(0) + 13) - 7, 175, Graphics.LEFT | Graphics.VCENTER);
			for (int i = 0; i < sequenceInput.length; i++) {
				if (sequenceInput[i] == 0) {
					shapesSprite.drawFrame(graphics, 0, 18 + i * (shapesSprite.frameWidth(0) + 13), 120, Graphics.LEFT | Graphics.VCENTER);
				} else if (sequenceInput[i] == 1) {
					shapesSprite.drawFrame(graphics, 1, 18 + i * (shapesSprite.frameWidth(0) + 13), 120, Graphics.LEFT | Graphics.VCENTER);
				} else if (sequenceInput[i] == 2) {
					shapesSprite.drawFrame(graphics, 2, 18 + i * (shapesSprite.frameWidth(0) + 13), 120, Graphics.LEFT | Graphics.VCENTER);
				} else if (sequenceInput[i] == 3) {
					shapesSprite.drawFrame(graphics, 5, 18 + i * (shapesSprite.frameWidth(0) + 13), 120, Graphics.LEFT | Graphics.VCENTER);
				} else if (sequenceInput[i] == 4) {
					shapesSprite.drawFrame(graphics, 6, 18 + i * (shapesSprite.frameWidth(0) + 13), 120, Graphics.LEFT | Graphics.VCENTER);
				} else if (sequenceInput[i] == 5) {
					shapesSprite.drawFrame(graphics, 7, 18 + i * (shapesSprite.frameWidth(0) + 13), 120, Graphics.LEFT | Graphics.VCENTER);
				}
			}
		}
		leafSprite.drawFrame(graphics, 0, 0, 39, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 0, 0, 178, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 0, -7, 191, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 1, 0, 56, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 4, -2, 219, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 3, 228, 210, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 2, 219, 196, Graphics.TOP | Graphics.LEFT);
		patchSprite.drawFrame(graphics, 0, 0, 249, Graphics.TOP | Graphics.LEFT);
		drawFeedback(graphics, 22, 256);
		drawTimerBar(graphics);
		grassSprite.drawFrame(graphics, 2, 3, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
	}

	/**
	 * Drops the menu sprites, then by state: in 19 or 20 the result screen's sprites, otherwise
	 * the chosen puzzle's, matching what states 19, 20 and 14 load. Puzzles call it before
	 * changing to 19 or 20, while state is still 16.
	 */
	public final void releaseResources() {
		arrowSprite = null;
		menuBarSprite = null;
		if (state == 19) {
			backgroundSprite = null;
			stickSprite = null;
			grassSprite = null;
			hudSprite = null;
			stoneSprite = null;
			leafPatchSprite = null;
			levelCompleteSprite = null;
			shadowSprite = null;
			handsSprite = null;
		} else if (state == 20) {
			backgroundSprite = null;
			stickSprite = null;
			grassSprite = null;
			hudSprite = null;
			stoneSprite = null;
			leafPatchSprite = null;
			levelFailSprite = null;
			handsSprite = null;
		} else {
			switch (puzzleType) {
			case 0:
				backgroundSprite = null;
				stickSprite = null;
				leafSprite = null;
				patchSprite = null;
				patch2Sprite = null;
				grassSprite = null;
				hudSprite = null;
				timerSprite = null;
				operatorsSprite = null;
				shapesSprite = null;
				twigBoxSprite = null;
				expressionSprite = null;
				tickmarksSprite = null;
				return;

			case 1:
				backgroundSprite = null;
				shapesSprite = null;
				stickSprite = null;
				leafSprite = null;
				grassSprite = null;
				stoneSprite = null;
				cursorSprite = null;
				hudSprite = null;
				eggSprite = null;
				birdSprite = null;
				return;

			case 2:
				backgroundSprite = null;
				stickSprite = null;
				leafSprite = null;
				patchSprite = null;
				patch2Sprite = null;
				grassSprite = null;
				hudSprite = null;
				timerSprite = null;
				shapesSprite = null;
				leafPatchSprite = null;
				cursorSprite = null;
				expressionSprite = null;
				tickmarksSprite = null;
				return;

			case 3:
				backgroundSprite = null;
				leafPatchSprite = null;
				shapesSprite = null;
				patchSprite = null;
				stickSprite = null;
				leafSprite = null;
				timerSprite = null;
				grassSprite = null;
				twigBoxSprite = null;
				cursorSprite = null;
				hudSprite = null;
				expressionSprite = null;
				tickmarksSprite = null;
				return;

			case 4:
				pictureSheet = null;
				backgroundSprite = null;
				beetleSprite = null;
				stickSprite = null;
				leafSprite = null;
				grassSprite = null;
				patchSprite = null;
				timerSprite = null;
				cursorSprite = null;
				expressionSprite = null;
				hudSprite = null;
				return;

			case 5:
				backgroundSprite = null;
				shapesSprite = null;
				stickSprite = null;
				leafSprite = null;
				grassSprite = null;
				patchSprite = null;
				timerSprite = null;
				cursorSprite = null;
				expressionSprite = null;
				hudSprite = null;
				dinoSprite = null;
				leafPatchSprite = null;
				twigBoxSprite = null;
				tickmarksSprite = null;
				return;

			case 6:
				backgroundSprite = null;
				stickSprite = null;
				leafSprite = null;
				patchSprite = null;
				grassSprite = null;
				ropesSprite = null;
				beetleSprite = null;
				dinoTailSprite = null;
				towerSprite = null;
				expressionSprite = null;
				return;

			case 7:
				backgroundSprite = null;
				stickSprite = null;
				leafSprite = null;
				chessBoardSprite = null;
				patchSprite = null;
				grassSprite = null;
				hudSprite = null;
				twigBox2Sprite = null;
				leafPatchSprite = null;
				timerSprite = null;
				operatorsSprite = null;
				snakeSprite = null;
				expressionSprite = null;
				tickmarksSprite = null;
				return;

			case 8:
				backgroundSprite = null;
				leafPatch3Sprite = null;
				stickSprite = null;
				beetleSprite = null;
				leafSprite = null;
				stoneSprite = null;
				grassSprite = null;
				tacoShapesSprite = null;
				hudSprite = null;
				return;

			case 9:
				backgroundSprite = null;
				stickSprite = null;
				trexSprite = null;
				leafSprite = null;
				grassSprite = null;
				hudSprite = null;
				chessBoardSprite = null;
				stoneSprite = null;
				twigBox2Sprite = null;
				return;
			}

		}
		System.gc();
	}

	/**
	 * Draws the current state; called by the canvas after each tick.
	 */
	public final void paint(Graphics graphics) {
		// The whole screen is cleared to the background colour before each state draws.
		graphics.setClip(0, 0, screenWidth, screenHeight);
		graphics.setColor(0x78c0b1);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		switch (state) {
		case 14:
			// only the loading bar: the art that drawLoading draws past step 10 is the result screens'
			if (step < 10) {
				drawLoading(graphics);
			}
			return;

		case 15:
			drawPuzzleText(graphics);
			return;

		case 16:
			switch (puzzleType) {
			case 0:
				drawNumberCount(graphics);
				return;

			case 1:
				drawSudoku(graphics);
				return;

			case 2:
				drawSequence(graphics);
				return;

			case 3:
				drawWordConfront(graphics);
				return;

			case 4:
				drawPicture(graphics);
				return;

			case 5:
				drawUnscramble(graphics);
				return;

			case 6:
				drawHanoi(graphics);
				return;

			case 7:
				drawSums(graphics);
				return;

			case 8:
				drawTacoyaki(graphics);
				return;

			case 9:
				drawQueens(graphics);
				return;
			}
			return;

		case 17:
			drawPauseMenu(graphics);
			return;

		case 18:
			drawOptions(graphics);
			return;

		case 19:
		case 20:
			drawLoading(graphics);
			return;

		case 21:
			// The completion picture shows once its ten loading ticks are over.
			if (step < 10) {
				drawLoading(graphics);
				return;
			}
			gameCompleteSprite.drawFrame(graphics, 0, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
			return;
		}
	}

	/**
	 * The chosen puzzle's name and the lines of its text on screen.
	 */
	public final void drawPuzzleText(Graphics graphics) {
		boldText.drawText(graphics, strings[3][puzzleType], screenWidth >> 1, 10, (byte) 33);
		ListRenderer.drawList(graphics, plainText, visibleLines, visibleLineCount, 20, screenWidth >> 1, 40, (byte) 33, 0);
	}

	/**
	 * The puzzle behind the pause menu, and the quit prompt while step is 1.
	 */
	public final void drawPauseMenu(Graphics graphics) {
		// Only the background sprite is drawn behind the menu bars, which start at y 90.
		backgroundSprite.drawFrame(graphics, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
		drawMenu(graphics, menuItems, screenWidth >> 1, 90);
		if (step == 1) {
			// the prompt box is sized from its line count, with 10 px of padding
			graphics.setColor(0x78c0b1);
			// The box's top is screenHeight - 35 - lines * 20 and its height lines * 20 + 10, so
			// its bottom stays at screenHeight - 25 for any line count; two lines make it 50 px
			// tall.
			graphics.fillRect(10, screenHeight - 35 - visibleLines.size() * 20, screenWidth - 20, visibleLines.size() * 20 + 10);
			graphics.setColor(0x616a6a);
			graphics.drawRect(10, screenHeight - 35 - visibleLines.size() * 20, screenWidth - 20, visibleLines.size() * 20 + 10);
			ListRenderer.drawList(graphics, boldText, visibleLines, 10, 20, screenWidth >> 1, screenHeight - 25 - visibleLines.size() * 20, (byte) 33, 0);
			drawSoftKeys(graphics, strings[0][2], strings[0][3], true);
		}
	}

	/**
	 * Volume and vibration, the selected one boxed.
	 */
	public final void drawOptions(Graphics graphics) {
		backgroundSprite.drawFrame(graphics, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
		boldText.drawText(graphics, strings[6][1], screenWidth >> 1, 10, (byte) 33);
		graphics.setColor(0xffffff);
		// The box starts 5 px above the chosen row (y 80 or 120) and is 25 px tall.
		graphics.drawRect(10, (selectedItem == 0 ? 80 : 120) - 5, screenWidth - 20, 25);
		boldText.drawText(graphics, strings[0][11], 60, 80, (byte) 9);
		boldText.drawText(graphics, ": " + soundPlayer.getVolume(), screenWidth >> 1, 80, (byte) 9);
		boldText.drawText(graphics, strings[0][12], 60, 120, (byte) 9);
		// strings[0][17] and strings[0][18] name the two vibration settings.
		boldText.drawText(graphics, ": " + strings[0][17 + vibrationMode], screenWidth >> 1, 120, (byte) 9);
		drawSoftKeys(graphics, null, strings[0][5], true);
	}

	/**
	 * The picture whole until it is shuffled, then its 5x5 tiles; a tile in its home cell is
	 * marked, and the held tile is drawn beside the cursor.
	 */
	public final void drawPicture(Graphics graphics) {
		backgroundSprite.drawFrame(graphics, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 1, -6, 6, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 0, 221, 9, Graphics.TOP | Graphics.LEFT);
		drawSoundIcon(graphics, (byte) 0);
		if (!pictureShuffled) {
			pictureSheet.drawFrame(graphics, 0, 20, 20, Graphics.TOP | Graphics.LEFT);
		}
		// Cells holding -1 are skipped, which leaves the cell a held tile came from empty; a tile
		// in its home cell gets the dark overlay.
		for (int row = 0; row < tileGrid.length; row++) {
			for (int col = 0; col < tileGrid[row].length; col++) {
				if (tileGrid[row][col] != -1) {
					graphics.drawImage(tileImages[tileGrid[row][col]], 20 + col * 40, 20 + row * 40, Graphics.TOP | Graphics.LEFT);
					if (tileGrid[row][col] == row * 5 + col) {
						graphics.drawImage(markImage, 20 + col * 40, 20 + row * 40, Graphics.TOP | Graphics.LEFT);
					}
				}
			}
		}
		if (frameCount % 4 != 0) {
			cursorSprite.drawFrame(graphics, 0, 20 + cursorPos[0] * 40 - 7, 20 + cursorPos[1] * 40 - 6, Graphics.TOP | Graphics.LEFT);
		}
		// The held tile is drawn 20 px right of and below the cursor's cell.
		if (tileHeld && selectedTile != -1) {
			graphics.drawImage(tileImages[selectedTile], 40 + cursorPos[0] * 40, 40 + cursorPos[1] * 40, Graphics.TOP | Graphics.LEFT);
		}
		beetleSprite.drawFrame(graphics, 2, 225, 39, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 0, 0, 50, Graphics.TOP | Graphics.LEFT);
		leafSprite.drawFrame(graphics, 2, 219, 196, Graphics.TOP | Graphics.LEFT);
		patchSprite.drawFrame(graphics, 0, 0, 249, Graphics.TOP | Graphics.LEFT);
		drawTimerBar(graphics);
		drawFeedback(graphics, 22, 256);
		grassSprite.drawFrame(graphics, 2, 3, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		if (!pictureShuffled) {
			drawSoftKeys(graphics, null, "Shuffle", true);
		}
	}

	/**
	 * The jumbled letters in a row from wordStartX, a picked letter leaving its tile empty, and
	 * the word typed so far.
	 */
	public final void drawUnscramble(Graphics graphics) {
		backgroundSprite.drawFrame(graphics, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
		drawSoundIcon(graphics, (byte) 0);
		leafPatchSprite.drawFrame(graphics, 0, 0, 90, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 1, -6, 6, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 0, 221, 9, Graphics.TOP | Graphics.LEFT);
		dinoSprite.drawFrame(graphics, 0, screenWidth >> 1, 30, Graphics.TOP | Graphics.HCENTER);
		// A taken letter keeps its empty tile but loses its letter.
		for (int i = 0; i < jumbledWord.length(); i++) {
			shapesSprite.drawFrame(graphics, 8, wordStartX + i * (shapesSprite.frameWidth(8) + 2), 120, Graphics.TOP | Graphics.LEFT);
			if (letterUsed[i]) {
				boldText.drawText(graphics, String.valueOf(jumbledWord.charAt(i)), wordStartX + i * (shapesSprite.frameWidth(8) + 2) + (shapesSprite.frameWidth(8) >> 1), 120 + (shapesSprite.frameHeight(8) >> 1), (byte) 36);
			}
		}
		cursorSprite.drawFrame(graphics, 2, wordStartX + cursorIndex * (shapesSprite.frameWidth(8) + 2) - 12, 116, Graphics.TOP | Graphics.LEFT);
		twigBoxSprite.drawFrame(graphics, 0, 37, 172, Graphics.TOP | Graphics.LEFT);
		twigBoxSprite.drawFrame(graphics, 2, 82, 160, Graphics.TOP | Graphics.LEFT);
		twigBoxSprite.drawFrame(graphics, 1, 156, 170, Graphics.TOP | Graphics.LEFT);
		boldText.drawText(graphics, typedWord.toString(), screenWidth - boldText.stringWidth(typedWord.toString()) >> 1, 185, (byte) 9);
		patchSprite.drawFrame(graphics, 0, 0, 249, Graphics.TOP | Graphics.LEFT);
		drawTimerBar(graphics);
		drawFeedback(graphics, 22, 256);
		grassSprite.drawFrame(graphics, 2, 3, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		if (!solved) {
			drawSoftKeys(graphics, null, "Check", true);
		}
	}

	/**
	 * The sum, the answer typed so far and the count of right answers.
	 */
	public final void drawSums(Graphics graphics) {
		backgroundSprite.drawFrame(graphics, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
		drawSoundIcon(graphics, (byte) 1);
		stickSprite.drawFrame(graphics, 1, -6, 6, Graphics.TOP | Graphics.LEFT);
		stickSprite.drawFrame(graphics, 0, 221, 9, Graphics.TOP | Graphics.LEFT);
		snakeSprite.drawFrame(graphics, 0, 15, 30, Graphics.TOP | Graphics.LEFT);
		leafPatchSprite.drawFrame(graphics, 0, 0, 90, Graphics.TOP | Graphics.LEFT);
		// The left operand, the operator and the right operand are centred at x 50, 90 and 130 on
		// y 110.
		chessBoardSprite.drawFrame(graphics, 0, 50, 110, Graphics.HCENTER | Graphics.VCENTER);
		boldText.drawText(graphics, String.valueOf(mathLeft), 50, 110, (byte) 36);
		// the operator's frame with its sign over it; two bars of frame 3 make the equals sign
		operatorsSprite.drawFrame(graphics, mathOp, 90, 110, Graphics.HCENTER | Graphics.VCENTER);
		boldText.drawText(graphics, "+-x/".substring(mathOp, mathOp + 1), 90, 110, (byte) 36);
		chessBoardSprite.drawFrame(graphics, 0, 130, 110, Graphics.HCENTER | Graphics.VCENTER);
		boldText.drawText(graphics, String.valueOf(mathRight), 130, 110, (byte) 36);
		operatorsSprite.drawFrame(graphics, 3, 165, 106, Graphics.HCENTER | Graphics.VCENTER);
		operatorsSprite.drawFrame(graphics, 3, 165, 114, Graphics.HCENTER | Graphics.VCENTER);
		twigBox2Sprite.drawFrame(graphics, 0, 39, 150, Graphics.TOP | Graphics.LEFT);
		boldText.drawText(graphics, answerInput.toString(), screenWidth >> 1, 150 + (twigBox2Sprite.frameHeight(0) >> 1), (byte) 36);
		boldText.drawText(graphics, correctCount + " / 10", screenWidth >> 1, 205, (byte) 33);
		patchSprite.drawFrame(graphics, 0, 0, 249, Graphics.TOP | Graphics.LEFT);
		drawTimerBar(graphics);
		drawFeedback(graphics, 22, 256);
		grassSprite.drawFrame(graphics, 2, 3, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		drawSoftKeys(graphics, null, "Check", true);
	}
}

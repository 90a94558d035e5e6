/*
 * Lays out a grid of three columns and five rows with tracks between them, lets the main button be
 * dragged along the tracks, and reports the photo button it is released over. In onTouch, a
 * release while the main button hovers a photo button goes to photoView.notifySelected; any other
 * event goes to every ThemeButton, and the callbacks with index -1 choose activeSegment and snap
 * the main button onto a track. Each frame runs update, which sets hover state and activeGroup,
 * and then draw.
 */
package com.renverex.kia.lockscreen.theme.surfaceview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.renverex.util.DrawHelper;
import com.renverex.util.Line;
import com.renverex.util.ButtonListener;
import com.renverex.util.Utils;
import com.renverex.util.VibratorHelper;

import java.util.ArrayList;

public class ThemeController implements ButtonListener{


	private int screenWidth;
	private int screenHeight;

	/**
	 * Photo button i uses picture slots 2i (normal) and 2i+1 (selected): phone, message, unlock,
	 * camera and set. Slot 6 keeps the array default 0, which is the cameraNormal slot.
	 */
	int[] pictureIndexes;
	private Bitmap[] pictures;
	private Context context;
	private ArrayList buttons;
	
	private ArrayList segments;
	private ArrayList segmentTypes;
	
	private ArrayList photoButtons;
	
	private VibratorHelper vibrator;

	private ThemePhotoView photoView;
	private DrawHelper renderer;
	
	/**
	 * Indexes into the bitmaps array, following the order of ThemePhotoView.pictureIds with two
	 * slots per picture.
	 */
	private final int cameraNormal = 0;
	private final int cameraSelected = 1;
	
	private final int messageNormal = 2;
	private final int messageSelected = 3;
	
	private final int phoneNormal = 4;
	private final int phoneSelected = 5;
	
	private final int setNormal = 6;
	private final int setSelected = 7;
	
	private final int unlockNormal = 8;
	private final int unlockSelected = 9;
	
	private final int startOff = 10;
	private final int startOn = 11;
	
	private float touchSlop;
	
	private final int kindVertical = 0;
	private final int kindSlantA = 1;
	private final int kindHorizontal = 2;
	
	
	private float[] columnX;
	private float[] rowY;
	
	private float centerX, centerY;

	private int activeSegment = -1;
	private int activeGroup = -1;

	private int offsetY;

	private ThemeButton mainButton;
	
	// column and row index of each photo button
	int[][] columnRows = {
		{1, 0},
		{2, 0},
		{0, 4},
		{1, 4},
		{2, 4},
	};
	
	private int[] groupSegment = {
		2,
		5,
		0,
		2, 
		5,
	};

	/**
	 * For each segment s, the chain of segments from the start down to s. For example, {0, 2, 5}
	 * goes down column 0, across to column 1 and then across to column 2.
	 */
	private int[][] pathSegments = {
		{0},
		{0, 1},
		{0, 2},
		{0, 2, 3},
		{0, 2, 4},
		{0, 2, 5},
		{0, 2, 5, 6},
		{0, 2, 5, 7},
	};
	
	/**
	 * The whole track from the start to photo button g. For example, group 0 at column 1, row 0
	 * goes down column 0, across to column 1 and up segment 3 to row 1.
	 */
	private int[][] groupHighlights = {
		{0, 2, 3},
		{0, 2, 5, 6},
		{0, 1, },
		{0, 2, 4},
		{0, 2, 5, 7},
	};
	
	public ThemeController(ThemePhotoView view, Bitmap[] bitmaps) {
		pictureIndexes = new int[10];
		
		pictureIndexes[0] = phoneNormal;
		pictureIndexes[1] = phoneSelected;
		pictureIndexes[2] = messageNormal;
		pictureIndexes[3] = messageSelected;
		pictureIndexes[4] = unlockNormal;
		pictureIndexes[5] = unlockSelected;
		pictureIndexes[7] = cameraSelected;
		pictureIndexes[8] = setNormal;
		pictureIndexes[9] = setSelected;

		photoView = view;
		pictures = bitmaps;
		context = view.getContext();
		
		vibrator = VibratorHelper.getInstance(context);
		
		initLayout();
		createButtons();
		createSegments();
		
		renderer = new DrawHelper();
		setPhotoButtonFlags(true, true);
	}

	private void setPhotoButtonFlags(boolean enabled, boolean visible)
	{
		for(int i = 0; i < photoButtons.size(); i++) {
			ThemeButton button = (ThemeButton)photoButtons.get(i);
			button.setEnabled(enabled);
			button.setVisible(visible);
		}
	}

	/**
	 * Returns the first segment in list order that passes Utils.isNearSegment, so the lower index
	 * wins at a junction; returns -1 when no segment is near.
	 */
	private int findNearestSegment() {
		float cx = mainButton.getPosX();
		float cy = mainButton.getPosY();

		for(int i = 0; i < segments.size(); i++) {
			Line segment = (Line)segments.get(i);
			if(Utils.isNearSegment(segment, cx, cy, touchSlop, mainButton.getHalfWidth() * 0.25f)) {
				return i;
			}
		}

		return -1;
	}

	private void drawActivePath(Canvas canvas) {
		if(activeSegment == -1) {
			return;
		}

		// Segments before the last are drawn whole; the last is drawn only up to the main button's
		// clamped position.
		int last = pathSegments[activeSegment].length - 1;
		
		for(int i = 0; i < last; i++) {
			Line segment = (Line)segments.get(pathSegments[activeSegment][i]);
			renderer.drawLine(canvas, segment.start.x, segment.start.y, segment.end.x, segment.end.y, Color.RED, touchSlop);
		}
		
		int index = pathSegments[activeSegment][last];
		Line segment = (Line)segments.get(index);
		int kind = ((Integer)segmentTypes.get(index)).intValue();

		// The clamping below assumes start is the smaller coordinate, which holds for every
		// segment createSegments builds. On segment 2 from x 204 to 540, a button at x 400 gives a
		// line from 204 to 400, and a button at x 600 stops the line at 540.
		float ix = segment.start.x;
		float iy = segment.start.y;
		
		float cx = mainButton.getPosX();
		float cy = mainButton.getPosY();

		// clamp the main button position onto the last segment of the path
		if(kind == kindHorizontal) {
			iy = segment.start.y;
			ix = Math.max(cx, segment.start.x);
			ix = Math.min(ix, segment.end.x);
		}
		else {
			ix = segment.start.x;
			iy = Math.max(cy, segment.start.y);
			iy = Math.min(iy, segment.end.y);
		}
		
		// Slant segments run from row 1 down to row 2 and the path reaches them from their lower
		// end, so the filled part runs from the button to the segment end; other kinds fill from
		// the segment start.
		if(kind == kindSlantA) {
			renderer.drawLine(canvas, ix, iy, segment.end.x, segment.end.y, Color.RED, touchSlop);
		}
		else {
			renderer.drawLine(canvas, segment.start.x, segment.start.y, ix, iy, Color.RED, touchSlop);
		}
	}

	private int updateActiveSegment() {
		int index = findNearestSegment();

		if(index != -1) {
			activeSegment = index;
		}

		return index;
	}

	private void drawGroupHighlight(Canvas canvas) {
		int end = groupHighlights[activeGroup].length;
		
		for(int i = 0; i < end; i++) {
			Line segment = (Line)segments.get(groupHighlights[activeGroup][i]);
			renderer.drawLine(canvas, segment.start.x, segment.start.y, segment.end.x, segment.end.y, Color.RED, touchSlop);
		}
	}

	private void initLayout() {
		screenWidth = Utils.screenWidth(context);
		// Reads the view height, so onSizeChanged must store it before this controller is built.
		screenHeight = photoView.getViewHeight();
		
		offsetY = 0;

		// Columns sit 68 dp in from each edge, with the middle one halfway between. At 1080 px
		// wide and 3 px per dp they are 204, 540 and 876.
		float centerMargin = Utils.dpToPx(context, 68);
		float stringWidth = screenWidth - centerMargin * 2;
		float x = stringWidth / 2.0f;
		columnX = new float[3];
		columnX[0] = screenWidth * 0.5f - stringWidth * 0.5f;
		columnX[1] = columnX[0] + x;
		columnX[2] = columnX[1] + x;

		float pictureHeight = pictures[0].getHeight();

		float space = Utils.dpToPx(context, 18);
		float stringHeight = Utils.dpToPx(context, 170);
		// Rows 0 and 4 are picture centres and rows 1 to 3 are the track ends and the junction. At
		// 1920 px high, 3 px per dp and 120 px pictures, the rows are 1020, 1134, 1389, 1644 and
		// 1758.
		float yStart = screenHeight - Utils.dpToPx(context, 34) - (space * 2 + stringHeight + pictureHeight * 2) + pictureHeight * 0.5f;

		rowY = new float[5];

		rowY[0] = yStart;
		rowY[1] = rowY[0] + pictureHeight * 0.5f + space;
		rowY[2] = rowY[1] + stringHeight * 0.5f;
		rowY[3] = rowY[2] + stringHeight * 0.5f;
		rowY[4] = rowY[3] + space + pictureHeight * 0.5f;
		
		centerX = screenWidth * 0.5f;
		centerY = screenHeight * 0.5f;
	}

	private void createButtons() {
		buttons = new ArrayList();
		photoButtons = new ArrayList();
		
		// 48: centred horizontally and vertically on the given point
		mainButton = new ThemeButton(vibrator, 0, 1, pictures[startOff], pictures[startOn], columnX[0], rowY[0], 48);
		mainButton.setState(0);
		// The drag flags let the main button move only while its state is 1, which onButtonPressed
		// sets; listener index -1 marks it as the main button in the callbacks.
		mainButton.setDragFlags(true, false, true);
		mainButton.setListener(-1, this);
		buttons.add(mainButton);
		
		for(int i = 0; i < 5; i++) {
			float originX = columnX[columnRows[i][0]];
			float originY = rowY[columnRows[i][1]];
			ThemeButton button = new ThemeButton(vibrator, 
					i + 1, 
					2, 
					pictures[pictureIndexes[i * 2]], 
					pictures[pictureIndexes[i * 2 + 1]], 
					originX, originY, 48);
			button.setState(0);
			button.setDragFlags(false, false, false);
			button.setListener(i, this);
			buttons.add(button);
			photoButtons.add(button);
		}
	}

	private void createSegments() {
		touchSlop = Utils.dpToPx(context, 8);

		segments = new ArrayList();
		segmentTypes = new ArrayList();

		segments.add(new Line(columnX[0], rowY[1], columnX[0], rowY[2]));
		segmentTypes.add(Integer.valueOf(kindVertical));
		
		segments.add(new Line(columnX[0], rowY[2], columnX[0], rowY[3]));
		segmentTypes.add(Integer.valueOf(kindVertical));

		segments.add(new Line(columnX[0], rowY[2], columnX[1], rowY[2]));
		segmentTypes.add(Integer.valueOf(kindHorizontal));
		
		segments.add(new Line(columnX[1], rowY[1], columnX[1], rowY[2]));
		segmentTypes.add(Integer.valueOf(kindSlantA));
		
		segments.add(new Line(columnX[1], rowY[2], columnX[1], rowY[3]));
		segmentTypes.add(Integer.valueOf(kindVertical));
		
		segments.add(new Line(columnX[1], rowY[2], columnX[2], rowY[2]));
		segmentTypes.add(Integer.valueOf(kindHorizontal));
		
		segments.add(new Line(columnX[2], rowY[1], columnX[2], rowY[2]));
		segmentTypes.add(Integer.valueOf(kindSlantA));
		
		segments.add(new Line(columnX[2], rowY[2], columnX[2], rowY[3]));
		segmentTypes.add(Integer.valueOf(kindVertical));
	}

	public void update() {
		activeGroup = -1;
		
		// Stays true only while no photo button is hovered; it becomes the main button's
		// visibility, so the main button hides over a target.
		boolean anyActive = true;
		
		for(int i = 0; i < photoButtons.size(); i++) {
			ThemeButton button = ((ThemeButton)photoButtons.get(i));
			
			// The threshold is the main button's half width plus the photo button's; a later
			// hovered button overrides an earlier one in activeGroup.
			if(button.updateHover(mainButton.getPosX(), mainButton.getPosY(), mainButton.getHalfWidth())) {
				activeGroup = i;
				activeSegment = groupSegment[i];
				anyActive = false;
			}
		}
		
		mainButton.setVisible(anyActive);

		try
		{
			for(int i = 0; i < buttons.size(); i++) {
				((ThemeButton)buttons.get(i)).update();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onButtonClicked(int index)
	{
	}

	public void draw(Canvas canvas) {
		try {
			renderer.drawLine(canvas, columnX[0], rowY[1], columnX[0], rowY[3], Color.WHITE, touchSlop);
			renderer.drawLine(canvas, columnX[1], rowY[1], columnX[1], rowY[3], Color.WHITE, touchSlop);
			renderer.drawLine(canvas, columnX[2], rowY[1], columnX[2], rowY[3], Color.WHITE, touchSlop);
			renderer.drawLine(canvas, columnX[0], rowY[2], columnX[2], rowY[2], Color.WHITE, touchSlop);

			if(activeGroup != -1) {
				drawGroupHighlight(canvas);
			}
			else {
				drawActivePath(canvas);
			}

			for(int i = 0; i < buttons.size(); i++) {
				((ThemeButton)buttons.get(i)).draw(canvas, renderer);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}

	public boolean onTouch(MotionEvent event) {
		
		try
		{
			// Returning here on a hovered release skips forwarding the UP to the buttons, so their
			// onRelease and onButtonReleased do not run for this gesture.
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				for(int i = 0; i < photoButtons.size(); i++) {
					ThemeButton button = ((ThemeButton)photoButtons.get(i));
					
					if(button.updateHover(mainButton.getPosX(), mainButton.getPosY(), mainButton.getHalfWidth())) {
						int pictureIndex = button.getIndex();

						switch(pictureIndex)
						{
						case 0:
						case 1:
						case 2:
						case 3:
						case 4:
							vibrator.vibrate(100L);
							photoView.notifySelected(button.getIndex());
							break;
						}

						return true;
					}
				}
			}
			for(int i = 0; i < buttons.size(); i++) {
				ThemeButton button = (ThemeButton)buttons.get(i);
				button.onTouch(event, offsetY);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return false;
	}

	@Override
	public void onButtonPressed(int index)
	{
		// Setting state 1 here is what lets the next MOVE drag the main button.
		if(index == -1) {
			updateActiveSegment();
			mainButton.setState(1);
		}
	}

	@Override
	public void onButtonDragged(int index)
	{
		if(index == -1) {
			// dragTo has already put the main button at the raw touch point; this snaps its cross
			// axis onto the nearest track, so a touch at x 215 near segment 0 at x 204 sets x to
			// 204.
			int segment = updateActiveSegment();
			
			if(segment != -1) {
				int kind = ((Integer)segmentTypes.get(segment)).intValue();
				Line line = (Line)segments.get(segment);
				if(kind == kindHorizontal) {
					mainButton.setPosY(line.start.y);
				}
				else {
					mainButton.setPosX(line.start.x);
				}
			}
		}
	}

	@Override
	public void onButtonReleased(int index)
	{
		if(index == -1) {
			// ThemeButton.onRelease has already moved the button back to its origin; this resets
			// the visibility, the state and the path.
			mainButton.setVisible(true);
			mainButton.setState(0);
			activeSegment = -1;
			activeGroup = -1;
		}
	}
}

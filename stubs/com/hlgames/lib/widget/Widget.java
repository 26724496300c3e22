// Stand-in for the game framework's node class (com.hlgames.lib.widget.Widget), the root of the one runtime node
// class that the other node names (actor.Actor, ui.Widget, ui.Node, sprite.Sprite, view.Node, b.d, ui.UiNode) extend.
package com.hlgames.lib.widget;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.hlgames.lib.actor.Callback;
import com.hlgames.lib.actor.Task;
import com.hlgames.lib.b.t;
import com.hlgames.lib.sprite.TextRenderer;
import com.hlgames.lib.ui.SpriteWidget;

import java.util.ArrayList;
import java.util.HashMap;

public class Widget {
	public float x, y, width, height;
	public String name;
	public Object tag;
	public int zOrder;
	public float scaleX = 1, scaleY = 1, originX, originY, rotation;
	public float alpha = 1;
	public boolean visible = true, enabled = true, pressed;
	public byte buttonId = -1;
	public String[] buttonArgs;
	public byte formId;
	public Widget parent;
	public final ArrayList<Widget> children = new ArrayList<>();
	public Widget owner;

	public Widget(Widget parent) {
		this.parent = parent;
	}

	// ==== core (lead) ====

	/** The node's graphic component, one object under every name the game reads it by. */
	public TextRenderer graphic, renderer, sprite, animation, animator, drawable, widget, content, component, sheet;
	/** A filled rectangle behind the graphic (ARGB, 0 for none), from a layout's color=. */
	public int color;
	/** Counts the default input hooks reached, so that an override that does not call super stops the event. */
	public int rawPasses, layoutPasses;
	private final HashMap<Integer, ArrayList<Object>> handlers = new HashMap<>();

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public void setOrigin(float originX, float originY) {
		this.originX = originX;
		this.originY = originY;
	}

	public void setRotation(float degrees) {
		this.rotation = degrees;
	}

	public float getCenterX() {
		return x + width / 2;
	}

	public float getCenterY() {
		return y + height / 2;
	}

	/** The position in design units, adding the parents' positions. */
	public float absX() {
		return parent == null ? x : x + parent.absX() + parent.childOffsetX();
	}

	public float absY() {
		return parent == null ? y : y + parent.absY() + parent.childOffsetY();
	}

	/** Where the children are drawn from, relative to the node (a pager's page, a list's scroll). */
	public float childOffsetX() {
		return 0;
	}

	public float childOffsetY() {
		return 0;
	}

	/** The first node of that name below this one, depth first; null if none. */
	@SuppressWarnings("unchecked")
	public <T extends Widget> T findChild(String name) {
		for (Widget c : children) {
			if (name.equals(c.name))
				return (T) c;
			Widget r = c.findChild(name);
			if (r != null)
				return (T) r;
		}
		return null;
	}

	public void addChild(Widget child) {
		if (child.parent != null && child.parent != this)
			child.parent.children.remove(child);
		child.parent = this;
		if (!children.contains(child))
			children.add(child);
	}

	public void removeChild(Widget child) {
		children.remove(child);
	}

	/** Takes the place, size, look and button of another node; the game's own copyFrom overloads copy the children they keep. */
	public void copyFrom(Widget src) {
		x = src.x;
		y = src.y;
		width = src.width;
		height = src.height;
		name = src.name;
		zOrder = src.zOrder;
		visible = src.visible;
		alpha = src.alpha;
		color = src.color;
		buttonId = src.buttonId;
		buttonArgs = src.buttonArgs;
		if (src.graphic != null)
			setGraphic(src.graphic.copy());
	}

	/** Shows a graphic component; a node without a size takes the size of its first frame. */
	public void setGraphic(SpriteWidget g) {
		TextRenderer r = (TextRenderer) g;
		graphic = renderer = sprite = animation = animator = drawable = widget = content = component = sheet = r;
		if (r != null) {
			r.node = this;
			if (width == 0 && height == 0)
				setSize(r.getWidth(), r.getHeight());
		}
	}

	/** Adds a handler (actor.Task, actor.Callback or b.t) for an event: 2 animation ended, 4 Back key, 128 back on top. */
	public void addEventHandler(int event, Object handler) {
		handlers.computeIfAbsent(event, k -> new ArrayList<>()).add(handler);
	}

	public boolean hasHandler(int event) {
		return handlers.containsKey(event);
	}

	public void fireEvent(int event) {
		ArrayList<Object> list = handlers.get(event);
		if (list == null)
			return;
		for (Object h : new ArrayList<>(list)) {
			if (h instanceof Task)
				((Task) h).execute();
			else if (h instanceof Callback)
				((Callback) h).invoke();
			else if (h instanceof t)
				((t) h).b_();
		}
	}

	/** Draws the node with its top left at x, y (design units). */
	public void draw(SpriteBatch batch, float x, float y) {
		boolean turned = rotation != 0 && batch.canvas != null;
		if (turned) {
			batch.canvas.save();
			batch.canvas.rotate(-rotation, x + originX, y + originY);
		}
		if (color != 0)
			batch.fill(color, x, y, width, height, alpha);
		if (graphic != null)
			graphic.draw(batch, x, y);
		if (pressed)
			batch.fill(0x66000000, x, y, width, height, 1);
		if (turned)
			batch.canvas.restore();
		drawChildren(batch, x, y);
	}

	public void drawChildren(SpriteBatch batch, float x, float y) {
		x += childOffsetX();
		y += childOffsetY();
		ArrayList<Widget> list = new ArrayList<>(children);
		list.sort((a, b) -> Integer.compare(a.zOrder, b.zOrder));
		for (Widget c : list)
			if (c.visible)
				c.onDraw(batch, x + c.x, y + c.y);
	}

	/** The deepest visible, enabled button under the point (design units), or null. */
	public Widget hitChild(float px, float py) {
		for (int i = children.size() - 1; i >= 0; i--) {
			Widget c = children.get(i);
			if (!c.visible || !c.enabled)
				continue;
			Widget r = c.hitChild(px, py);
			if (r == null && c.buttonId >= 0 && c.contains(px, py))
				r = c;
			if (r != null)
				return r;
		}
		return null;
	}

	public boolean contains(float px, float py) {
		float ax = absX(), ay = absY();
		return px >= ax && px < ax + width && py >= ay && py < ay + height;
	}

	/** A command to a game screen: its play state (2 pause, 3 play on, 5 give up). */
	public void sendCommand(byte state) {
		setState(state);
	}

	public void setState(byte state) {
	}

	// Hooks the framework calls; the game overrides them under several spellings, and the engine calls each one.
	// Created, once the layout's nodes exist:
	protected void onCreate() {
	}

	protected void onInit() {
	}

	protected void onLoad() {
	}

	protected void onLoaded() {
	}

	protected void init() {
	}

	// Shown:
	protected void onEnter() {
	}

	protected void onShow() {
	}

	protected void onOpen() {
	}

	/** The form's arguments, after it is built. */
	public void setArgs(Object... args) {
	}

	// Back on top after a form above it closed:
	public void onResume() {
	}

	public void onStart() {
	}

	// Closed:
	public void onHide() {
	}

	public void onClose() {
	}

	public void onExit() {
	}

	// Touch in design units. Down returns the node hit (null for none):
	@SuppressWarnings("unchecked")
	public <T extends Widget> T touchDown(float x, float y) {
		return (T) hitChild(x, y);
	}

	@SuppressWarnings("unchecked")
	public <T extends Widget> T hit(float x, float y) {
		return (T) hitChild(x, y);
	}

	@SuppressWarnings("unchecked")
	public <T extends Widget> T touch(float x, float y) {
		return (T) hitChild(x, y);
	}

	@SuppressWarnings("unchecked")
	public <T extends Widget> T pointerDown(float x, float y) {
		return (T) hitChild(x, y);
	}

	@SuppressWarnings("unchecked")
	public <T extends Widget> T onTouchDown(float x, float y) {
		return (T) hitChild(x, y);
	}

	@SuppressWarnings("unchecked")
	public <T extends Widget> T hitTest(float x, float y) {
		return (T) hitChild(x, y);
	}

	@SuppressWarnings("unchecked")
	public <T extends Widget> T pressAt(float x, float y) {
		return (T) hitChild(x, y);
	}

	// Drag:
	public boolean touchDragged(float x, float y) {
		layoutPasses++;
		return false;
	}

	public boolean pointerDragged(float x, float y) {
		layoutPasses++;
		return false;
	}

	public boolean onTouchDragged(float x, float y) {
		layoutPasses++;
		return false;
	}

	public boolean onTouchMove(float x, float y) {
		layoutPasses++;
		return false;
	}

	public boolean dragAt(float x, float y) {
		layoutPasses++;
		return false;
	}

	// Up; on a button node touchUp and onTouch are its click:
	public boolean touchUp(float x, float y) {
		layoutPasses++;
		return true;
	}

	public boolean pointerUp(float x, float y) {
		layoutPasses++;
		return true;
	}

	public boolean onTouchUp(float x, float y) {
		layoutPasses++;
		return true;
	}

	public boolean releaseAt(float x, float y) {
		layoutPasses++;
		return true;
	}

	public boolean onTouch(float x, float y) {
		layoutPasses++;
		return true;
	}

	// Raw pointer events in screen pixels (the engine's screen is the 854x480 design size); passing them on
	// (calling super) lets the event reach the design-unit hooks above:
	public boolean onMouseDown(int x, int y, int pointer) {
		rawPasses++;
		return true;
	}

	public boolean onPointerDown(int x, int y, int pointer, int button) {
		rawPasses++;
		return true;
	}

	public boolean onTouchDown(int x, int y, int pointer, int button) {
		rawPasses++;
		return true;
	}

	public boolean touchDown(int x, int y, int pointer, int button) {
		rawPasses++;
		return true;
	}

	public boolean onMouseDragged(int x, int y, int pointer, int button) {
		rawPasses++;
		return true;
	}

	public boolean onPointerDragged(int x, int y, int pointer) {
		rawPasses++;
		return true;
	}

	public boolean onTouchDragged(int x, int y, int pointer) {
		rawPasses++;
		return true;
	}

	public boolean touchDragged(int x, int y, int pointer) {
		rawPasses++;
		return true;
	}

	public boolean onMouseUp(int x, int y, int pointer, int button) {
		rawPasses++;
		return true;
	}

	public boolean onPointerUp(int x, int y, int pointer, int button) {
		rawPasses++;
		return true;
	}

	public boolean onTouchUp(int x, int y, int pointer, int button) {
		rawPasses++;
		return true;
	}

	public boolean touchUp(int x, int y, int pointer, int button) {
		rawPasses++;
		return true;
	}

	// ==== aliases: scene/ ball/ top folder ====
	public void setAnimation(SpriteWidget g) {
		setGraphic(g);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getOriginX() {
		return originX;
	}

	public float getOriginY() {
		return originY;
	}

	public void setScale(float originX, float originY, float scaleX, float scaleY) {
		setOrigin(originX, originY);
		setScale(scaleX, scaleY);
	}

	public void setOriginAndScale(float originX, float originY, float scaleX, float scaleY) {
		setScale(originX, originY, scaleX, scaleY);
	}

	public void setRotation(float originX, float originY, float degrees) {
		setOrigin(originX, originY);
		setRotation(degrees);
	}

	public void copyAttributes(Widget src) {
		copyFrom(src);
	}

	public void schedule(int event, Object handler) {
		addEventHandler(event, handler);
	}

	public void setActive(boolean active) {
		setEnabled(active);
	}

	/** The graphic's property 6: {action, frame count, current frame}. */
	public Object getUserData() {
		return graphic == null ? null : graphic.getProperty(6);
	}


	// ==== aliases: game/ ====
	public void setComponent(SpriteWidget g) {
		setGraphic(g);
	}

	public void setResource(SpriteWidget g) {
		setGraphic(g);
	}

	public void setDrawable(SpriteWidget g) {
		setGraphic(g);
	}

	public float centerX() {
		return getCenterX();
	}

	public float centerY() {
		return getCenterY();
	}

	public float midX() {
		return getCenterX();
	}

	public float midY() {
		return getCenterY();
	}

	public boolean isPressed() {
		return pressed;
	}

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	public boolean isSelected() {
		return pressed;
	}

	public void setSelected(boolean selected) {
		this.pressed = selected;
	}

	public void setListener(int event, t handler) {
		addEventHandler(event, handler);
	}

	public void setEventListener(int event, t handler) {
		addEventHandler(event, handler);
	}

	/** Removes a child (a banner after its slide). */
	public void d(com.hlgames.lib.b.d child) {
		removeChild(child);
	}

	/** Draw under GameScene's spelling (a hook GameScene overrides, and the call that draws a node). */
	public void onDraw(SpriteBatch batch, float x, float y) {
		draw(batch, x, y);
	}

	// ==== aliases: game2/ ====
	public <T extends Widget> T find(String name) {
		return findChild(name);
	}

	public <T extends Widget> T findActor(String name) {
		return findChild(name);
	}

	public void addActor(Widget child) {
		addChild(child);
	}

	public void removeActor(Widget child) {
		removeChild(child);
	}

	public void copy(Widget src) {
		copyFrom(src);
	}

	public void setSprite(SpriteWidget g) {
		setGraphic(g);
	}

	public void setRegion(SpriteWidget g) {
		setGraphic(g);
	}

	public void setSpriteData(SpriteWidget g) {
		setGraphic(g);
	}

	/** Event handlers (actor.Callback, actor.Task) under the screens' spellings. */
	public void addCallback(int event, Object handler) {
		addEventHandler(event, handler);
	}

	public void addAction(int event, Object handler) {
		addEventHandler(event, handler);
	}

	public void addListener(int event, Object handler) {
		addEventHandler(event, handler);
	}
}

// Stand-in for the game framework's form manager (com.hlgames.lib.form.FormManager): the stack of forms built from the
// layout files in the assets (layout/<name>.txt), their input and their drawing. The other manager names call it.
package com.hlgames.lib.form;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.hlgames.lib.GameApp;
import com.hlgames.lib.HualeActivity;
import com.hlgames.lib.ui.FormController;
import com.hlgames.lib.ui.ResourceLoader;
import com.hlgames.lib.ui.UiNode;
import com.hlgames.lib.widget.Hooks;
import com.hlgames.lib.widget.Widget;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FormManager {
	/** The open forms, bottom first; the last is on top. */
	public static final ArrayList<Widget> forms = new ArrayList<>();
	/** The layout name of each open form. */
	public static final ArrayList<String> layouts = new ArrayList<>();
	private static Widget pressed, scroller;
	private static float downX, downY, lastY;

	/** Replaces every open form with a new one. */
	public static void switchForm(String className, String layout, boolean keep, Object[] args) {
		while (!forms.isEmpty())
			remove(forms.size() - 1);
		add(className, layout, args);
	}

	/** Opens a form on top of the others. */
	public static void show(String className, String layout, Object[] args) {
		add(className, layout, args);
	}

	public static void show(String className, String layout) {
		add(className, layout, null);
	}

	public static void showWithArgs(String className, String layout, Object[] args) {
		add(className, layout, args);
	}

	public static void open(String className, String layout) {
		add(className, layout, null);
	}

	public static void openForm(String className, String layout) {
		add(className, layout, null);
	}

	public static void openWithArgs(String className, String layout, Object[] args) {
		add(className, layout, args);
	}

	public static void openFormWithArgs(String className, String layout, Object[] args) {
		add(className, layout, args);
	}

	/** Closes the open form of that id; the form below it comes back on top. */
	public static void closeForm(int formId) {
		for (int i = forms.size() - 1; i >= 0; i--)
			if (forms.get(i).formId == formId) {
				boolean top = i == forms.size() - 1;
				remove(i);
				if (top && !forms.isEmpty())
					resumed(forms.get(forms.size() - 1));
				return;
			}
	}

	@SuppressWarnings("unchecked")
	public static <T extends Widget> T getForm(byte formId) {
		for (int i = forms.size() - 1; i >= 0; i--)
			if (forms.get(i).formId == formId)
				return (T) forms.get(i);
		return null;
	}

	/** The place of an open layout in the stack, or -1. */
	public static int findForm(String layout) {
		return layouts.lastIndexOf(layout);
	}

	public static Widget top() {
		return forms.isEmpty() ? null : forms.get(forms.size() - 1);
	}

	private static void remove(int i) {
		Widget form = forms.remove(i);
		// the game runs again once the pause form is gone, closed or switched away
		if (layouts.remove(i).equals(GameApp.pauseLayout))
			GameApp.paused = false;
		if (pressed != null && isIn(pressed, form))
			pressed = null;
		form.onHide();
		form.onClose();
		form.onExit();
	}

	private static boolean isIn(Widget node, Widget form) {
		for (Widget n = node; n != null; n = n.parent)
			if (n == form)
				return true;
		return false;
	}

	private static void resumed(Widget form) {
		controller().currentForm = form;
		form.onResume();
		form.onStart();
		form.fireEvent(128);
	}

	static FormController controller() {
		return GameApp.controller;
	}

	/** Builds a form from its layout, tells the controller and runs the form's hooks. */
	private static void add(String className, String layout, Object[] args) {
		FormController c = controller();
		Widget form = className == null ? new UiNode(null) : c.createForm(null, className);
		ArrayList<Widget> built = new ArrayList<>();
		load(form, layout, built);
		forms.add(form);
		layouts.add(layout);
		c.currentForm = form;
		// the controller's show handling comes before the form builds from it
		if (form instanceof UiNode)
			c.onFormShown((UiNode) form);
		for (int i = built.size() - 1; i >= 0; i--)
			created(built.get(i));
		created(form);
		if (args != null && args.length > 0)
			form.setArgs(args);
		Hooks.shown(form);
	}

	private static void created(Widget w) {
		Hooks.created(w);
	}

	/** Reads layout/<name>.txt into the form: "form <id>", then one indented node per line. */
	private static void load(Widget form, String layout, ArrayList<Widget> custom) {
		ArrayList<Widget> levels = new ArrayList<>();
		levels.add(form);
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				HualeActivity.instance.getAssets().open("layout/" + layout + ".txt")))) {
			for (String line; (line = in.readLine()) != null;) {
				String t = line.trim();
				if (t.isEmpty() || t.startsWith("#"))
					continue;
				if (t.startsWith("form ")) {
					String[] f = t.split("\\s+");
					form.formId = Byte.parseByte(f[1]);
					apply(form, f, 2);
					continue;
				}
				int depth = 1 + (line.length() - line.replaceAll("^ +", "").length()) / 2;
				while (levels.size() > depth)
					levels.remove(levels.size() - 1);
				Widget parent = levels.get(levels.size() - 1);
				Widget node = node(parent, t, custom);
				parent.addChild(node);
				levels.add(node);
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException("layout " + layout + " missing", e);
		}
	}

	private static Widget node(Widget parent, String line, ArrayList<Widget> custom) {
		String text = null;
		int ti = line.indexOf(" text=");
		if (ti >= 0) {
			text = line.substring(ti + 6);
			line = line.substring(0, ti);
		}
		String[] f = line.split("\\s+");
		String className = null;
		for (String kv : f)
			if (kv.startsWith("class="))
				className = kv.substring(6);
		// a plain node with a button id is a button
		Widget node = className != null ? controller().createForm(parent instanceof UiNode ? (UiNode) parent : null, className)
				: line.contains(" btn=") ? new com.hlgames.lib.widget.Button(parent) : new UiNode(parent);
		if (className != null)
			custom.add(node);
		node.name = f[0];
		apply(node, f, 1);
		if (text != null) {
			if (node.graphic == null)
				node.setGraphic(ResourceLoader.load(null, 0));
			node.graphic.setText(text);
		}
		// a node built by a class of the game owns the nodes below it (their buttons report it as owner)
		for (Widget p = parent; p != null && node.owner == null; p = p.parent)
			if (custom.contains(p))
				node.owner = p;
		return node;
	}

	/** The key=value settings of a layout line, from index i on. */
	private static void apply(Widget node, String[] f, int from) {
		float w = 0, h = 0;
		for (int i = from; i < f.length; i++) {
			String k = f[i].substring(0, f[i].indexOf('=')), v = f[i].substring(f[i].indexOf('=') + 1);
			switch (k) {
			case "x": node.x = Float.parseFloat(v); break;
			case "y": node.y = Float.parseFloat(v); break;
			case "w": w = Float.parseFloat(v); break;
			case "h": h = Float.parseFloat(v); break;
			case "z": node.zOrder = Integer.parseInt(v); break;
			case "btn": node.buttonId = Byte.parseByte(v); break;
			case "args": node.buttonArgs = v.split(","); break;
			case "hidden": node.visible = !"1".equals(v); break;
			case "color": node.color = (int) Long.parseLong(v.substring(1), 16); break;
			case "img": {
				String[] p = v.split(":");
				node.setGraphic(ResourceLoader.load(p[0], Integer.parseInt(p[1])));
				if (p.length > 2)
					node.graphic.setFrame(Integer.parseInt(p[2]));
				break;
			}
			default: break;
			}
		}
		if (w > 0 || h > 0)
			node.setSize(w, h);
	}

	/** Draws the forms bottom first; while the game is paused only the top form (the pause form) runs. */
	public static void draw(SpriteBatch batch) {
		ArrayList<Widget> list = new ArrayList<>(forms);
		for (int i = GameApp.paused ? list.size() - 1 : 0; i < list.size(); i++) {
			Widget form = list.get(i);
			if (form.visible)
				form.onDraw(batch, form.x, form.y);
		}
	}

	/** A touch on the top form, in design units: 0 down, 1 drag, 2 up. */
	public static void touch(int action, float x, float y, int pointer) {
		Widget form = top();
		if (form == null)
			return;
		int ix = (int) x, iy = (int) y;
		form.rawPasses = 0;
		form.layoutPasses = 0;
		if (action == 0) {
			downX = x;
			downY = lastY = y;
			scroller = scrollerAt(form, x, y);
			form.onMouseDown(ix, iy, pointer);
			form.onPointerDown(ix, iy, pointer, 0);
			form.onTouchDown(ix, iy, pointer, 0);
			form.touchDown(ix, iy, pointer, 0);
			if (form.rawPasses < 4 || top() != form)
				return;
			Widget hit = form.hitChild(x, y), result = hit;
			for (Widget r : new Widget[] { form.touchDown(x, y), form.hit(x, y), form.touch(x, y), form.pointerDown(x, y),
					form.onTouchDown(x, y), form.hitTest(x, y), form.pressAt(x, y) })
				if (r != hit) {
					result = r;
					break;
				}
			if (result != null && result != form && result.buttonId >= 0 && top() == form) {
				pressed = result;
				pressed.pressed = true;
			}
		} else if (action == 1) {
			if (scroller instanceof com.hlgames.lib.scene.ListLayer)
				((com.hlgames.lib.scene.ListLayer) scroller).scrollBy(y - lastY);
			lastY = y;
			form.onMouseDragged(ix, iy, pointer, 0);
			form.onPointerDragged(ix, iy, pointer);
			form.onTouchDragged(ix, iy, pointer);
			form.touchDragged(ix, iy, pointer);
			if (form.rawPasses < 4)
				return;
			form.touchDragged(x, y);
			form.pointerDragged(x, y);
			form.onTouchDragged(x, y);
			form.onTouchMove(x, y);
			form.dragAt(x, y);
		} else {
			form.onMouseUp(ix, iy, pointer, 0);
			form.onPointerUp(ix, iy, pointer, 0);
			form.onTouchUp(ix, iy, pointer, 0);
			form.touchUp(ix, iy, pointer, 0);
			Widget b = pressed;
			pressed = null;
			if (b != null)
				b.pressed = false;
			if (scroller instanceof Pager && Math.abs(x - downX) > 40) {
				((Pager) scroller).setPage(((Pager) scroller).page + (x < downX ? 1 : -1));
				b = null;
			} else if (scroller != null && Math.abs(y - downY) > 10)
				b = null;
			scroller = null;
			if (form.rawPasses < 4)
				return;
			form.touchUp(x, y);
			form.pointerUp(x, y);
			form.onTouchUp(x, y);
			form.releaseAt(x, y);
			if (form.layoutPasses < 4 || b == null || !b.contains(x, y) || top() != form)
				return;
			b.layoutPasses = 0;
			b.touchUp(x, y);
			b.onTouch(x, y);
			if (b.layoutPasses >= 2) {
				controller().pressButton(b);
				// button id 0 closes the form it is on
				if (b.buttonId == 0)
					closeForm(form.formId);
			}
		}
	}

	/** The innermost pager or scrolling list under the point. */
	private static Widget scrollerAt(Widget node, float x, float y) {
		for (int i = node.children.size() - 1; i >= 0; i--) {
			Widget c = node.children.get(i);
			if (!c.visible)
				continue;
			Widget r = scrollerAt(c, x, y);
			if (r != null)
				return r;
			if ((c instanceof Pager || c instanceof com.hlgames.lib.scene.ListLayer) && c.contains(x, y))
				return c;
		}
		return null;
	}

	/** The Back key: the top form's event 4, or leaving the game at the first form. */
	public static void back() {
		Widget form = top();
		if (form != null && form.hasHandler(4))
			form.fireEvent(4);
		else if (forms.size() <= 1)
			controller().exitGame();
		else
			closeForm(form.formId);
	}
}

/*
 * Row of a task list: onLoad binds the icon, current, target, reward and accept children by name,
 * update writes one task's values into them, and copyFrom builds a new row from a template. Both
 * update and copyFrom dereference those bound children, so the panel, or the template, must have
 * loaded first.
 */
package com.LandaRa.puzzle.snooker.ball;

import com.hlgames.lib.ui.AnimatedGraphic;
import com.hlgames.lib.ui.Node;
import com.hlgames.lib.ui.TextGraphic;
import com.hlgames.lib.widget.Button;

public final class TaskPanel extends Node {
	public byte iconIndex=0;
	public byte state=0;
	Node iconImage;
	Node currentLabel;
	Node targetLabel;
	Node rewardLabel;
	Button acceptButton;

	public TaskPanel(Node parent) {
		super(parent);
	}

	@Override
	protected final void onLoad() {
		this.iconImage = findChild("icon");
		this.currentLabel = findChild("current");
		this.targetLabel = findChild("target");
		this.rewardLabel = findChild("reward");
		this.acceptButton = (Button) findChild("accept");
	}

	/**
	 * The st argument is stored in state but not shown; progress, max and reward are drawn as
	 * decimal text.
	 */
	public final void update(byte icon, byte st, long progress, long max, short reward, byte canClaim, byte claimedToday, byte specialTask) {
		this.iconIndex = icon;
		this.state = st;
		((AnimatedGraphic) this.iconImage.graphic).setParam((byte) 4, new short[] { this.iconIndex });
		((TextGraphic) this.currentLabel.graphic).setText(String.valueOf(progress));
		((TextGraphic) this.targetLabel.graphic).setText(String.valueOf(max));
		((TextGraphic) this.rewardLabel.graphic).setText(String.valueOf(reward));
		// Button frame 2 wins for specialTask 1; otherwise frame 1 when canClaim is 0 or
		// claimedToday is nonzero, else frame 0, so canClaim 1, claimedToday 0 and specialTask 0
		// give frame 0.
		if (specialTask == 1) {
			((AnimatedGraphic) this.acceptButton.graphic).setParam((byte) 4, new short[] { 2 });
		} else if (canClaim == 0 || claimedToday != 0) {
			((AnimatedGraphic) this.acceptButton.graphic).setParam((byte) 4, new short[] { 1 });
		} else {
			((AnimatedGraphic) this.acceptButton.graphic).setParam((byte) 4, new short[] { 0 });
		}
	}

	public final void copyFrom(TaskPanel taskPanel) {
		super.copyFrom(taskPanel);
		this.iconImage = new Node(this);
		this.iconImage.copyFrom(taskPanel.iconImage);
		this.currentLabel = new Node(this);
		this.currentLabel.copyFrom(taskPanel.currentLabel);
		this.targetLabel = new Node(this);
		this.targetLabel.copyFrom(taskPanel.targetLabel);
		this.rewardLabel = new Node(this);
		this.rewardLabel.copyFrom(taskPanel.rewardLabel);
		this.acceptButton = new Button(this);
		this.acceptButton.copyFrom(taskPanel.acceptButton);
		this.acceptButton.owner = this;
		addChild(this.iconImage);
		addChild(this.currentLabel);
		addChild(this.targetLabel);
		addChild(this.rewardLabel);
		addChild(this.acceptButton);
	}
}

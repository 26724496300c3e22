// Stand-in for the game framework's form manager under the name com.hlgames.lib.scene.FormManager: the same manager
// (com.hlgames.lib.form.FormManager), whose static members it inherits.
package com.hlgames.lib.scene;

public class FormManager extends com.hlgames.lib.form.FormManager {
}

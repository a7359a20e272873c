/*
 * Each step resets and deselects the sprite while it is not ready, and a registered event source
 * can advance the script.
 */
package com.CalriNix.KFAF_3okCaFaJQvW.startup;

import com.app.common.event.EventArgs;
import com.app.common.event.EventListener;
import com.app.engine.core.events.EventSource;
import com.app.engine.script.ScriptRunner;

public class StartupTask extends Action {
    @Override
    public void onStep() {
        if (!sprite.isReady()) {
            sprite.reset();
            sprite.setSelected(false);
            sprite.refresh();
        }
    }

    public void registerListener(EventSource objectRegister) {
        // Any event from the source advances the script by one, whatever its sender or arguments.
        objectRegister.addListener(new EventListener() {
            @Override
            public void onEvent(Object sender, EventArgs message) {
                ScriptRunner.getInstance().advance(1);
            }
        });
    }
}

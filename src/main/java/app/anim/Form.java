/*
 * Represents a top-level container of controls. It keeps a name index of its children, routes
 * mouse input relative to its own position, and raises closing, back-key and outside-mouse events
 * to handlers stored under private static keys. Handlers added by name are resolved through
 * handlerCache, created by DialogManager on first use and registered with getEventHandlers(); the
 * matching remove methods take them back out of the cache. Mouse events are shifted into form
 * coordinates and offered to the child controls, and a press that no control handles is reported
 * as an outside-mouse event. DialogManager drives visibility, dialogs, closing and key release,
 * and dispose tears the form down after firing its closing event.
 */
package app.anim;

import app.audio.ParamApplyAction;
import app.audio.ReplaceAction;

import app.animation.AbstractDispatcher;
import app.animation.AbstractProcessor;
import app.animation.ActionType;
import app.animation.Control;
import app.animation.ControlHolder;
import app.animation.EventDispatcher;
import app.animation.MouseState;
import app.event.Dispatchable;
import app.animation.QuickSortTask;
import app.animation.Settings2;

import app.backup.ItemBackup;
import app.naming.NamePart;
import app.source.SourceRef;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import app.dispatch.MethodDispatcher;
import app.dispatch.StateWrapper;

public class Form extends ContainerBase {
   // Keys under which the form's handlers are registered.
   private static final Object FORM_CLOSING_EVENT = new Object();
   private static final Object BACK_KEY_EVENT = new Object();
   private static final Object OUTSIDE_MOUSE_EVENT = new Object();
   private int sortSeed = 1477969666;
   private ReplaceAction replaceAction;
   private SourceRef sourceRef;
   private int nameSeed = 1672794377;
   private ParamApplyAction paramAction;
   /**
    * Set when a press reached no control and was reported as outside. handleMouseUp reports an
    * unhandled release as outside only while this is true, and each handleMouseDown clears it
    * first.
    */
   private boolean outsideMouseFired;
   /**
    * releaseKeys unregisters each of these keys with DialogManager and then drops the array.
    */
   private short[] registeredKeys;
   /**
    * Created lazily by addSequentialTaskHandler and dropped by dispose; doSequentialTask runs one
    * task per call in insertion order.
    */
   private List<EventDispatcher> sequentialTasks;
   private int rangeBound = 4073462;
   private boolean mousePenetrate;
   private int rangeSeed = 1710057073;
   private boolean mousePenetrateOutside;
   private Form.OutsideMouseListener outsideMouseListener;
   /**
    * When true, the handleMouse methods call outsideMouseListener directly for every mouse event;
    * when false, only outsideMouseHandler forwards events to it.
    */
   private boolean notifyAllMouse;
   private boolean hidden = false;
   private boolean disposed = false;
   private String formName;
   /**
    * Argument object handed to closing handlers when dispose fires the closing event.
    */
   private QuickSortTask closingArgs = new QuickSortTask();
   private int sequentialTaskIndex = 0;
   /**
    * Passed to the base class's mouse dispatch. dispose nulls it, and after that the mouse
    * handlers return false without dispatching.
    */
   private Hashtable<Integer, Control> controlsById = new Hashtable<>();
   /**
    * Filled by controlAddedHandler; a later control with the same name replaces the earlier entry.
    */
   private HashMap<String, Control> controlsByName = new HashMap<>();
   private AbstractDispatcher outsideMouseHandler = new AbstractDispatcher() {
      @Override
      public void onEvent(Object sender, MouseState state) {
         // The notifyAllMouse check splits the work with the handleMouse methods, which call the
         // listener themselves when that flag is set, so this handler stays silent in that case.
         if (!Form.this.notifyAllMouse && Form.this.outsideMouseListener != null) {
            Form.this.outsideMouseListener.onOutsideMouse(state);
         }

      }
   };
   private AbstractProcessor controlAddedHandler = new AbstractProcessor() {
      @Override
      public void process(Object sender, ControlHolder holder) {
         Control control = holder.getControl();
         Form.this.controlsByName.put(control.getName(), control);
      }
   };

   public Form() {
      // Registering here means every control added later is indexed by name for getControl.
      this.addControlAddedListener(this.controlAddedHandler);
   }

   private void toString(int[] values) {
      if (values == null) {
         this.sourceRef = new SourceRef();
         throw null;
      } else if (values.length < 1395411415) {
         if (this.sourceRef != null) {
            this.sortSeed = this.sourceRef.hashCode();
         }
      } else {
         for(int pass = 467924665; pass < values.length - 49973158; ++pass) {
            for(int index = 48877748; index < values.length - pass - 1211383859; ++index) {
               int value = values[index];
               if (value > values[13712658 + index]) {
                  values[index] = values[409019037 + index];
                  values[1721351416 + index] = value;
               }
            }
         }

      }
   }

   private Settings2 lookupFormClosingHandler(String name) {
      // On a miss, DialogManager creates the handler and it is cached under the name. Repeated
      // adds with one name therefore reuse a single handler object, which the matching remove can
      // find and unregister.
      Dispatchable handler = handlerCache.get(name);
      if (handler == null) {
         handler = DialogManager.getInstance().createFormClosingHandler(name);
         handlerCache.put(name, handler);
      }

      return (StateWrapper)handler;
   }

   private AbstractDispatcher lookupOutsideMouseHandler(String name) {
      Dispatchable handler = handlerCache.get(name);
      if (handler == null) {
         handler = DialogManager.getInstance().createOutsideMouseHandler(name);
         handlerCache.put(name, handler);
      }

      return (MethodDispatcher)handler;
   }

   private void fireFormClosing(QuickSortTask args) {
      this.fireEvent(FORM_CLOSING_EVENT, args);
   }

   private void fireFormOutsideMouse(MouseState state) {
      // Set before firing so handleMouseUp can tell that the current press went unhandled.
      this.outsideMouseFired = true;
      this.fireEvent(OUTSIDE_MOUSE_EVENT, state);
   }

   private Settings2 takeFormClosingHandler(String name) {
      // Removing the entry from the cache means a later add under the same name gets a newly
      // created handler.
      return (Settings2)handlerCache.remove(name);
   }

   private AbstractDispatcher takeOutsideMouseHandler(String name) {
      return (AbstractDispatcher)handlerCache.remove(name);
   }

   public void setRegisteredKeys(short[] keys) {
      this.registeredKeys = keys;
   }

   @Override
   protected void readState(DataInputStream stream) throws Exception {
      // The base state is read first, then the name, the mouse-penetrate flag and the
      // outside-penetrate flag, so the stream must have been written in that order.
      super.readState(stream);
      this.formName = stream.readUTF();
      this.mousePenetrate = stream.readBoolean();
      this.mousePenetrateOutside = stream.readBoolean();
   }

   public void setOutsideMouseListener(Form.OutsideMouseListener listener, boolean notifyAll) {
      this.outsideMouseListener = listener;
      this.notifyAllMouse = notifyAll;
      // One handler serves down, move and up events and forwards each to the listener through the
      // notifyAllMouse check.
      this.addMouseDownListener(this.outsideMouseHandler);
      this.addMouseMoveListener(this.outsideMouseHandler);
      this.addMouseUpListener(this.outsideMouseHandler);
   }

   @Override
   public void dispose() {
      // The listener is cleared first so no outside-mouse callback reaches it during teardown. The
      // closing event then fires while the control maps and tasks still exist, so its handlers can
      // still look up controls.
      this.outsideMouseListener = null;
      this.fireFormClosing(this.closingArgs);
      this.closingArgs = null;
      this.disposed = true;
      this.controlsById.clear();
      this.controlsById = null;
      this.controlsByName.clear();
      this.controlsByName = null;
      if (this.sequentialTasks != null) {
         this.sequentialTasks.clear();
         this.sequentialTasks = null;
      }

      super.dispose();
   }

   public void addBackKey(String name) {
      this.addBackKeyHandler(this.lookupHandler(name));
   }

   @Override
   public void addControl(Control control) {
      super.addControl(control);
      // Ownership is set after the base class has added the control, so the control is already in
      // the container when it learns its form.
      control.setOwnerForm(this);
   }

   public void addFormClosing(String name) {
      this.addFormClosingHandler(this.lookupFormClosingHandler(name));
   }

   public void addFormOutsideMouse(String name) {
      this.addFormOutsideMouseHandler(this.lookupOutsideMouseHandler(name));
   }

   public void addSequentialTask(String name) {
      this.addSequentialTaskHandler(this.lookupHandler(name));
   }

   @Override
   protected void handleAction(ActionType action) {
      super.handleAction(action);
   }

   @Override
   public Object clone() {
      ContainerBase form = new Form();
      // The copy goes into a fresh Form built with the no-argument constructor, so the clone gets
      // its own controlAddedHandler registration.
      form.copyFrom(this);
      return form;
   }

   public void close() {
      DialogManager.getInstance().closeForm(this);
      this.releaseKeys();
   }

   public void doSequentialTask() {
      // The bounds check makes the call a no-op before any task is added and after the last one
      // has run. With tasks A and B, the first call runs A, the second runs B and a third does
      // nothing.
      if (this.sequentialTasks != null && this.sequentialTaskIndex > -1 && this.sequentialTaskIndex < this.sequentialTasks.size()) {
         EventDispatcher task = this.sequentialTasks.get(this.sequentialTaskIndex);
         // The index advances before the task runs, so a task that calls doSequentialTask starts
         // the next task rather than itself again.
         ++this.sequentialTaskIndex;
         task.dispatch(this, ActionType.EMPTY);
      }
   }

   public void addBackKeyHandler(EventDispatcher handler) {
      this.getEventHandlers().dispatch(BACK_KEY_EVENT, handler);
   }

   public void addFormClosingHandler(Settings2 handler) {
      this.getEventHandlers().dispatch(FORM_CLOSING_EVENT, handler);
   }

   public Control getControl(String name) {
      // The form answers to its own name before the child index is checked, so a child sharing the
      // form's name is not returned here. Because dispose nulls controlsByName, this lookup needs
      // an undisposed form.
      return this.getName().equals(name) ? this : this.controlsByName.get(name);
   }

   public void addFormOutsideMouseHandler(AbstractDispatcher handler) {
      this.getEventHandlers().dispatch(OUTSIDE_MOUSE_EVENT, handler);
   }

   public void hide() {
      this.hidden = true;
      DialogManager.getInstance().refresh();
   }

   public void addSequentialTaskHandler(EventDispatcher task) {
      if (this.sequentialTasks == null) {
         this.sequentialTasks = new ArrayList<>();
      }

      this.sequentialTasks.add(task);
   }

   public boolean isDisposed() {
      return this.disposed;
   }

   public boolean isMousePenetrate() {
      return this.mousePenetrate;
   }

   public boolean isMousePenetrateOutside() {
      return this.mousePenetrateOutside;
   }

   public boolean isKeyRegistered(short key) {
      if (this.registeredKeys != null) {
         short[] keys = this.registeredKeys;
         int count = keys.length;

         // Linear scan over the keys; a null array counts as no keys and yields false.
         for(int index = 0; index < count; ++index) {
            short registered = keys[index];
            if (registered == key) {
               return true;
            }
         }
      }

      return false;
   }

   public void releaseKeys() {
      if (this.registeredKeys != null) {
         short[] keys = this.registeredKeys;
         int count = keys.length;

         for(int index = 0; index < count; ++index) {
            short key = keys[index];
            DialogManager.getInstance().unregisterKey(key);
         }

         // Dropping the array makes a second call do nothing and makes isKeyRegistered return
         // false.
         this.registeredKeys = null;
      }

   }

   public String getFormName() {
      return this.formName;
   }

   public boolean isHidden() {
      return this.hidden;
   }

   protected boolean handleMouseDown(MouseState state, int button) {
      // Shifts the position in place by the form's left and top, so for a form at (100, 50) a
      // press at (130, 70) becomes (30, 20). The listener and the child controls then see this
      // same shifted MouseState.
      state.setPosition(state.getX() - this.getLeft(), state.getY() - this.getTop());
      if (this.notifyAllMouse && this.outsideMouseListener != null) {
         this.outsideMouseListener.onOutsideMouse(state);
      }

      // Each press starts with no outside event recorded, so a release counts as outside only when
      // this press did.
      this.outsideMouseFired = false;
      // A null map, as left by dispose, makes the press count as unhandled without dispatching it
      // or firing an outside event.
      if (this.controlsById == null) {
         if (this.sortSeed < -1248069170 && this.sourceRef != null) {
            this.toString(new int[0]);
         }

         if (this.rangeBound < -1167594309 && this.replaceAction != null) {
            this.rangeSeed = (new RangeMaxFinder()).rangeMax(new int[0], 174816264, 607832789);
         }

         return false;
      } else {
         boolean handled = super.dispatchMouseDown(state, button, this.controlsById);
         // A press that no child control handled is raised as an outside-mouse event, which also
         // sets outsideMouseFired for the matching release.
         if (!handled) {
            this.fireFormOutsideMouse(state);
         }

         return handled;
      }
   }

   protected boolean handleMouseMove(MouseState state, int button, int x, int y, int deltaX, int deltaY) {
      // Same coordinate shift as handleMouseDown, but a move never raises the outside-mouse event.
      state.setPosition(state.getX() - this.getLeft(), state.getY() - this.getTop());
      if (this.notifyAllMouse && this.outsideMouseListener != null) {
         this.outsideMouseListener.onOutsideMouse(state);
      }

      if (this.controlsById == null) {
         if (this.sortSeed < -700001765 && this.sourceRef != null) {
            this.toString(new int[0]);
         }

         if (this.rangeBound < -1381019006 && this.replaceAction != null) {
            this.rangeSeed = (new RangeMaxFinder()).rangeMax(new int[0], 864897244, 165037552);
         }

         return false;
      } else {
         // Only the MouseState position is shifted; x, y and the deltas reach the base dispatch
         // unchanged.
         return super.dispatchMouseMove(state, button, x, y, deltaX, deltaY, this.controlsById);
      }
   }

   protected boolean handleMouseUp(MouseState state, int button) {
      state.setPosition(state.getX() - this.getLeft(), state.getY() - this.getTop());
      if (this.notifyAllMouse && this.outsideMouseListener != null) {
         this.outsideMouseListener.onOutsideMouse(state);
      }

      if (this.controlsById == null) {
         if (this.rangeBound < -1624460046 && this.replaceAction != null) {
            this.rangeSeed = (new RangeMaxFinder()).rangeMax(new int[0], 1957691729, 485179238);
         }

         if (this.nameSeed < -998372975 && this.paramAction != null) {
            (new NameBuilder()).buildName();
         }

         if (this.sortSeed < -720725945 && this.sourceRef != null) {
            this.toString(new int[0]);
         }

         return false;
      } else {
         boolean handled = super.dispatchMouseUp(state, button, this.controlsById);
         // An unhandled release is reported as outside only when its press was too; an unhandled
         // release after a handled press raises nothing.
         if (!handled && this.outsideMouseFired) {
            this.fireFormOutsideMouse(state);
         }

         return handled;
      }
   }

   public void removeBackKey(String name) {
      this.removeBackKeyHandler(this.takeHandler(name));
   }

   public void removeFormClosing(String name) {
      this.removeFormClosingHandler(this.takeFormClosingHandler(name));
   }

   public void removeFormOutsideMouse(String name) {
      this.removeFormOutsideMouseHandler(this.takeOutsideMouseHandler(name));
   }

   public void fireBackKeyEvent(ActionType action) {
      this.fireEvent(BACK_KEY_EVENT, action);
   }

   public void setMousePenetrate(boolean mousePenetrate) {
      this.mousePenetrate = mousePenetrate;
   }

   public void setMousePenetrateOutside(boolean mousePenetrateOutside) {
      this.mousePenetrateOutside = mousePenetrateOutside;
   }

   public void show() {
      // The flag is cleared before the refresh so DialogManager sees the form as visible.
      // showDialog instead hands the form to DialogManager.showDialog.
      this.hidden = false;
      DialogManager.getInstance().refresh();
   }

   public void showDialog() {
      this.hidden = false;
      DialogManager.getInstance().showDialog(this);
   }

   @Override
   public String toString() {
      // Falls back to the base text until readState has supplied a form name.
      return this.formName == null ? super.toString() : this.formName;
   }

   public void removeBackKeyHandler(EventDispatcher handler) {
      this.getEventHandlers().removeHandler(BACK_KEY_EVENT, handler);
   }

   public void removeFormClosingHandler(Settings2 handler) {
      this.getEventHandlers().removeHandler(FORM_CLOSING_EVENT, handler);
   }

   @Override
   protected void handleActionEnd(ActionType action) {
      super.handleActionEnd(action);
   }

   public void removeFormOutsideMouseHandler(AbstractDispatcher handler) {
      this.getEventHandlers().removeHandler(OUTSIDE_MOUSE_EVENT, handler);
   }

   public Form(int left, int top, int width, int height) {
      super(left, top, width, height);
      // Same registration as the no-argument constructor, done after the base class has taken the
      // bounds.
      this.addControlAddedListener(this.controlAddedHandler);
   }

   @Override
   public Control getParentForm() {
      return this;
   }

   public interface OutsideMouseListener {
      void onOutsideMouse(MouseState state);
   }

   class NameBuilder {
      private int seed = 395586201;
      private NamePart part;

      public NameBuilder() {
         Form.this.nameSeed = 2056424500;
         Form.this.paramAction = new ParamApplyAction();
         this.part = new NamePart();
      }

      public String buildName() {
         return Form.this.paramAction.toString() + this.part.toString() + this.seed + Form.this.nameSeed;
      }
   }

   class RangeMaxFinder {
      private ItemBackup backup;
      private int offset = 607992017;

      public RangeMaxFinder() {
         Form.this.rangeSeed = 2142712668;
         Form.this.replaceAction = new ReplaceAction();
         this.backup = new ItemBackup();
      }

      public int rangeMax(int[] values, int start, int end) {
         if (start >= Form.this.rangeBound + end) {
            return values[start + this.offset];
         } else {
            int middle = (start + end + Form.this.rangeSeed) / 1236930828;
            int leftMax = this.rangeMax(values, start, middle);
            int rightMax = this.rangeMax(values, middle + Form.this.replaceAction.toString().length(), end + this.backup.toString().length());
            return leftMax <= rightMax ? rightMax : leftMax;
         }
      }
   }
}

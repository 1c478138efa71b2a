/*
 * Plays a script of user steps against the running app under Robolectric and prints what each
 * screen shows. screens works as a stack of live activities, and the last one is the current
 * screen. Every step acts on that screen, or on the newest dialog over it. settle() then pumps the
 * main looper, pushes any activity that was started and drops those that finished, and show()
 * prints the result. Typing is the one step that skips settling and printing, since it only
 * changes a field.
 */
package com.velrilio.fincap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velrilio.fincap.utils.UtilityClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, not part of the test run (README): Robolectric starts the manifest's
 * launcher activity against the running stand-in, plays the steps of the file named by -Dsteps
 * (type ID TEXT, click ID, row N, ok, back) and prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private final List<Activity> screens = new ArrayList<>();

    @Test
    public void start() throws Exception {
        // The launcher intent comes from the manifest through the package manager, so the start
        // screen is whatever the app declares.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launcher);
        show();
        for (String step : Files.readAllLines(Paths.get(System.getProperty("steps")))) {
            // At most three parts, so the text of a type step may contain spaces.
            String[] words = step.trim().split(" ", 3);
            // Blank lines and lines starting with # are skipped.
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + step.trim());
            Activity screen = screens.get(screens.size() - 1);
            if (words[0].equals("type")) {
                View field = find(screen, words[1]);
                // An id may name a TextInputLayout, whose inner field is used, or an EditText; any
                // other view fails the cast.
                EditText edit = field instanceof TextInputLayout ? ((TextInputLayout) field).getEditText() : (EditText) field;
                // A type step with no text clears the field.
                edit.setText(words.length > 2 ? words[2] : "");
                continue;
            } else if (words[0].equals("click")) {
                find(screen, words[1]).performClick();
            } else if (words[0].equals("row")) {
                // Row N counts the children of the first RecyclerView found depth first, as they
                // are laid out at that moment, not positions in its adapter.
                RecyclerView list = (RecyclerView) firstOf(screen.getWindow().getDecorView(), RecyclerView.class);
                list.getChildAt(Integer.parseInt(words[1])).performClick();
            } else if (words[0].equals("ok")) {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else if (words[0].equals("back")) {
                // The back press goes to the screen itself; settle then drops the screen from the
                // stack if it finished.
                screen.onBackPressed();
            }
            settle();
            show();
        }
    }

    private void open(Intent intent) throws Exception {
        // The component's class name is loaded and checked to be an Activity before the activity
        // is built.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.add(Robolectric.buildActivity(screen, intent).setup().get());
        // Settling here can open further screens, because settle calls open for any start it
        // finds.
        settle();
    }

    /** Lets the app's requests to the stand-in come back, then follows the screens it opened or closed. */
    private void settle() throws Exception {
        // At least 50 rounds of 10 ms, about half a second; while the shared progress dialog is
        // set, up to 1000 rounds, about ten seconds.
        for (int i = 0; i < 50 || (UtilityClass.mProgressDialog != null && i < 1000); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // The next start is read before finished screens are removed, so a screen that opens
        // another and finishes itself still hands on its intent; only the top screen is asked.
        Intent next = shadowOf(screens.get(screens.size() - 1)).getNextStartedActivity();
        screens.removeIf(Activity::isFinishing);
        if (next != null) {
            open(next);
        }
    }

    private static View find(Activity screen, String idName) {
        // Ids are looked up by name in the app's package resources.
        int id = screen.getResources().getIdentifier(idName, "id", screen.getPackageName());
        // Dialogs are searched first, newest first, so a view in an open dialog wins over one with
        // the same id on the screen.
        for (Dialog dialog : dialogsOver(screen)) {
            View view = dialog.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return screen.findViewById(id);
    }

    /** The dialogs still showing over the screen, newest first. */
    private static List<Dialog> dialogsOver(Activity screen) {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            // A dialog built on a wrapped context of the screen is traced back to the screen
            // through the wrapper chain.
            while (context instanceof ContextWrapper && context != screen) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == screen) {
                // Inserting at the front reverses the order in which the dialogs were recorded.
                showing.add(0, dialog);
            }
        }
        return showing;
    }

    private static View firstOf(View view, Class<?> type) {
        // Searches depth first, parents before children, so the first match in layout order is
        // returned.
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstOf(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void show() {
        Activity screen = screens.get(screens.size() - 1);
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        List<Dialog> dialogs = dialogsOver(screen);
        if (!dialogs.isEmpty()) {
            System.out.println("-- dialog");
            // Only the newest dialog is printed.
            print(dialogs.get(0).getWindow().getDecorView());
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
            // Reset after printing, so the same toast is not printed again after the next step.
            ShadowToast.reset();
        }
    }

    /** Prints the shown texts of a view tree, those of one parent on one line. */
    private static void print(View view) {
        // Hidden groups and their subtrees are skipped, as are views that have no children.
        if (!(view instanceof ViewGroup) || !view.isShown()) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && child.isShown()) {
                TextView text = (TextView) child;
                // A field with no text shows its hint in brackets, or nothing when it has no hint;
                // for example, a label Name, an empty field with hint Password and an empty text
                // with no hint print as "Name | [Password]".
                String shown = text.getText().length() > 0 ? text.getText().toString()
                        : text.getHint() != null ? "[" + text.getHint() + "]" : "";
                // The separator goes only before a non-empty entry, once the line already has
                // text, so empty entries leave no stray bars; newlines become spaces to keep one
                // line per parent.
                line.append(shown.isEmpty() || line.length() == 0 ? "" : " | ").append(shown.replace('\n', ' '));
            }
        }
        if (line.length() > 0) {
            System.out.println("  " + line);
        }
        // Each child group then prints its own lines below the parent's line.
        for (int i = 0; i < group.getChildCount(); i++) {
            print(group.getChildAt(i));
        }
    }
}

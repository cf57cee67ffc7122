/*
 * Turns button clicks, long clicks and hardware keys into calls on Logic and, for panel moves, on
 * PanelSwitcher. setHandler must be called before events arrive, because every path uses mHandler.
 * Buttons without a dedicated id insert their label, rewritten into an expression token, and then
 * call onChange. Key events are consumed only for horizontal moves Logic accepts, multi-character
 * events, '=' and the Enter and D-pad keys; all other keys go on to default handling.
 */
package com.renrania.calculator;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

class EventListener implements View.OnKeyListener, View.OnClickListener, View.OnLongClickListener {
    /**
     * Passed to KeyEvent.getMatch so any key that yields '=' under the current meta state counts
     * as equals, whatever its key code.
     */
    private static final char EQUAL[] = {'='};
    Logic mHandler;
	PanelSwitcher mPanelSwitcher;
    
    void setHandler(Logic h, PanelSwitcher panelSwitcher) {
        mHandler = h;
        mPanelSwitcher = panelSwitcher;
    }
	    
    public void onClick(View v) {
    	switch (v.getId()) {
    	case R.id.shift:
    		if (mPanelSwitcher != null)
    		    mPanelSwitcher.moveLeft();
            break;
        case R.id.back:
            if (mPanelSwitcher != null)
                mPanelSwitcher.moveRight();
            break;
        case R.id.deg:
            // Records the angle mode as the text of Logic's mDegRad view, then slides the panel
            // back.
            mHandler.mDegRad.setText("DEG");
            mPanelSwitcher.moveRight();
            break;
        case R.id.rad:
            mHandler.mDegRad.setText("RAD");
            mPanelSwitcher.moveRight();
            break;
        case R.id.equal:
            mHandler.onEnter();
            break;            
        case R.id.del:     
            mHandler.onDelete(); 
            break;            
        case R.id.delAll:
            mHandler.onClear();
            // Clears the current expression and then the list through a second call.
            mHandler.clearList();
            break;
        case R.id.mc:
        case R.id.mr:
        case R.id.m_minus:
        case R.id.m_plus:
            // The four memory buttons share one call; Logic decides the action from the id passed.
            mHandler.onMemory(v.getId());
            break;
        default:
            if(v instanceof Button) {
                String s = ((Button) v).getText().toString();
                // hacky code to get the desired combinations of paren/not
                if(s.length() >= 2 && s.endsWith("%")) {
                    mHandler.insert(s);
                    mHandler.onEnter();
                    break;
                } else if (s.length() >= 2 && !"x^1/y".equals(s) && !"1/x".equals(s)) {
                    s = s+"(";
                }
                if("1/x".equals(s)) { s = "^-1"; }
                if("x^1/y".equals(s)) { s = "^(1/"; }
                // Runs after "(" was appended, so any multi-character label that starts with "3"
                // becomes "cbrt(".
                if(s.length() > 1 && s.startsWith("3")) { s = "cbrt("; }
                // These labels were given a "(" above, which is why the matches include the
                // trailing paren.
                if("C(n,r)(".equals(s)) { s = "comb("; }
                if("P(n,r)(".equals(s)) { s = "perm("; }
                mHandler.insert(s);
                // If the second panel (index 1) is showing, it slides back right after an insert.
                if (mPanelSwitcher != null && mPanelSwitcher.getCurrentIndex() == 1) {
                    mPanelSwitcher.moveRight();
                }
                mHandler.onChange();
            }
        }
    }
    
    /**
     * Returning true consumes the long press, so the normal click does not also fire. A long press
     * on M+ performs the M- action.
     */
    public boolean onLongClick(View v) {
    	switch (v.getId()) {
    	case R.id.del:     
    		mHandler.onClear(); 
            return true;
        case R.id.m_plus:
            mHandler.onMemory(R.id.m_minus);
            return true;
    	}
    	return false;
    	
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int action = event.getAction();
        
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Logic moves the cursor on the press only. Returning its answer lets horizontal moves
            // it does not handle fall through to default processing.
            boolean handled = action == KeyEvent.ACTION_DOWN && mHandler.eatHorizontalMove(keyCode == KeyEvent.KEYCODE_DPAD_LEFT);
            return handled;
        }

        if (action == KeyEvent.ACTION_MULTIPLE && keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            // consume multi-character key events
            return true;
        }
        
        if (event.getMatch(EQUAL, event.getMetaState()) == '=') {
            // Only the release evaluates, but both press and release are consumed so '=' never
            // reaches the text field.
            if (action == KeyEvent.ACTION_UP) {
                mHandler.onEnter();
            }
            // consume the key
            return true;
        }
        
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
            keyCode == KeyEvent.KEYCODE_DPAD_UP ||
            keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
            keyCode == KeyEvent.KEYCODE_ENTER) {
            // Enter and D-pad center evaluate, and D-pad up and down call onUp and onDown, all on
            // release; the press is consumed as well.
            if (action == KeyEvent.ACTION_UP) {                  
                switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    mHandler.onEnter();
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    mHandler.onDown();
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    mHandler.onUp();
                    break;
                }
            }
            return true;
        }
        // Unconsumed keys, such as digits, fall through to default handling.
        return false;
    }
}

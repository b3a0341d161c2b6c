/*
 * Holds one string, groupId, and uses it in several ways. It serializes the id as group JSON,
 * checks whether a text span equals it in b, shows it in angle brackets from toString when kind is
 * 1, and always throws it inside a JsonError from create.
 */
package app.core;

import android.text.TextUtils;

import androidx.emoji2.text.m_2;
import androidx.emoji2.text.t_2;

import json.JsonError;
import json.internal.InstanceFactory;

import org.json.JSONException;
import org.json.JSONObject;

public final class GroupIdHolder implements m_2, InstanceFactory {
    public String groupId;
    public final int kind;

    public GroupIdHolder() {
        this.kind = 0;
    }

    public GroupIdHolder(String groupId, int kind) {
        this.kind = kind;
        // Every kind stores groupId, because the switch only has a default path.
        switch (kind) {
            case 2:
            default:
                this.groupId = groupId;
                break;
        }
    }

    @Override
    public Object a() {
        // Returns the holder itself rather than a new object.
        return this;
    }

    @Override
    public boolean b(CharSequence charSequence, int start, int end, t_2 target) {
        // When the span from start to end equals groupId, the low two bits of target.c are kept,
        // bit value 4 is set, the other bits are cleared, and false is returned. For example,
        // c=0b1011 becomes 0b0111. Any other span returns true and leaves target unchanged.
        if (TextUtils.equals(charSequence.subSequence(start, end), this.groupId)) {
            int flags = target.c;
            target.c = (flags & 3) | 4;
            return false;
        }
        return true;
    }

    public String buildGroupJson() throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("group_id", this.groupId);
        // last_date_time is always an empty string. A null groupId makes put drop the group_id
        // key.
        jSONObject.put("last_date_time", "");
        String string = jSONObject.toString();
        return string;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public Object create() {
        switch (this.kind) {
            case 4:
                throw new JsonError(this.groupId);
            default:
                throw new JsonError(this.groupId);
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                return "<" + this.groupId + ">";
            default:
                return super.toString();
        }
    }
}

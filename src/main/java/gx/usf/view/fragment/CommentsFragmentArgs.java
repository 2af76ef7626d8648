package gx.usf.view.fragment;

import android.os.Bundle;

import java.util.HashMap;

public class CommentsFragmentArgs {
    private final HashMap arguments;

    private CommentsFragmentArgs() {
        arguments = new HashMap();
    }

    private CommentsFragmentArgs(HashMap hashMap) {
        HashMap hashMap2 = new HashMap();
        arguments = hashMap2;
        hashMap2.putAll(hashMap);
    }

    public static CommentsFragmentArgs fromBundle(Bundle bundle) {
        CommentsFragmentArgs commentsFragmentArgs = new CommentsFragmentArgs();
        bundle.setClassLoader(CommentsFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("uid")) {
            String string = bundle.getString("uid");
            if (string != null) {
                commentsFragmentArgs.arguments.put("uid", string);
                if (bundle.containsKey("count")) {
                    commentsFragmentArgs.arguments.put("count", Integer.valueOf(bundle.getInt("count")));
                } else {
                    commentsFragmentArgs.arguments.put("count", 0);
                }
                return commentsFragmentArgs;
            }
            throw new IllegalArgumentException("Argument \"uid\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"uid\" is missing and does not have an android:defaultValue");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CommentsFragmentArgs commentsFragmentArgs = (CommentsFragmentArgs) obj;
        if (this.arguments.containsKey("uid") != commentsFragmentArgs.arguments.containsKey("uid")) {
            return false;
        }
        if (getUid() == null ? commentsFragmentArgs.getUid() != null : !getUid().equals(commentsFragmentArgs.getUid())) {
            return false;
        }
        if (this.arguments.containsKey("count") != commentsFragmentArgs.arguments.containsKey("count")) {
            return false;
        }
        return getCount() == commentsFragmentArgs.getCount();
    }

    public int getCount() {
        return this.arguments.containsKey("count") ? ((Integer) this.arguments.get("count")).intValue() : 0;
    }

    public String getUid() {
        return (String) this.arguments.get("uid");
    }

    @Override
    public int hashCode() {
        return getCount() + (((getUid() != null ? getUid().hashCode() : 0) + 31) * 31);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("uid")) {
            bundle.putString("uid", (String) this.arguments.get("uid"));
        }
        if (this.arguments.containsKey("count")) {
            bundle.putInt("count", ((Integer) this.arguments.get("count")).intValue());
        } else {
            bundle.putInt("count", 0);
        }
        return bundle;
    }

    @Override
    public String toString() {
        return new StringBuilder("CommentsFragmentArgs{uid=").append(getUid()).append(", count=").append(getCount()).append("}")
                .toString();
    }

    public static class Builder {
        private final HashMap arguments;

        public Builder(CommentsFragmentArgs commentsFragmentArgs) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            hashMap.putAll(commentsFragmentArgs.arguments);
        }

        public CommentsFragmentArgs build() {
            return new CommentsFragmentArgs(this.arguments);
        }

        public int getCount() {
            return this.arguments.containsKey("count") ? ((Integer) this.arguments.get("count")).intValue() : 0;
        }

        public String getUid() {
            return (String) this.arguments.get("uid");
        }

        public Builder setCount(int i) {
            this.arguments.put("count", Integer.valueOf(i));
            return this;
        }

        public Builder setUid(String str) {
            if (str != null) {
                this.arguments.put("uid", str);
                return this;
            }
            throw new IllegalArgumentException("Argument \"uid\" is marked as non-null but was passed a null value.");
        }

        public Builder(String str) {
            this.arguments = new HashMap();
            if (str != null) {
                this.arguments.put("uid", str);
                return;
            }
            throw new IllegalArgumentException("Argument \"uid\" is marked as non-null but was passed a null value.");
        }
    }
}

// Stand-in for the VerticalTabLayout library: what a tab shows (title; badge and icon are not drawn).
package q.rorbin.verticaltablayout.widget;

public interface ITabView {
    class TabTitle {
        private final String content;

        private TabTitle(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public static class Builder {
            private String content = "";

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(content);
            }
        }
    }

    class TabBadge {
    }

    class TabIcon {
    }
}

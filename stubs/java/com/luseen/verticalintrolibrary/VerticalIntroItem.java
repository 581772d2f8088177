/*
 * Stand-in for VerticalIntroItem of the VerticalIntro library (com.luseen.verticalintrolibrary),
 * which no registry here serves: one intro page (background colour, image, title and text with
 * their sizes, and the colour of the next control), made by its Builder. Colours and the image are
 * resource ids.
 */
package com.luseen.verticalintrolibrary;

public class VerticalIntroItem {

    int backgroundColor;
    int image;
    String title;
    String text;
    float textSize = 14;
    float titleSize = 20;
    int nextTextColor;

    private VerticalIntroItem() {
    }

    public static class Builder {

        private final VerticalIntroItem item = new VerticalIntroItem();

        public Builder backgroundColor(int backgroundColor) {
            item.backgroundColor = backgroundColor;
            return this;
        }

        public Builder image(int image) {
            item.image = image;
            return this;
        }

        public Builder title(String title) {
            item.title = title;
            return this;
        }

        public Builder text(String text) {
            item.text = text;
            return this;
        }

        public Builder textSize(float textSize) {
            item.textSize = textSize;
            return this;
        }

        public Builder titleSize(float titleSize) {
            item.titleSize = titleSize;
            return this;
        }

        public Builder nextTextColor(int nextTextColor) {
            item.nextTextColor = nextTextColor;
            return this;
        }

        public VerticalIntroItem build() {
            return item;
        }
    }
}

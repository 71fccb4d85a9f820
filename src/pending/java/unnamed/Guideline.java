/*
 * Models a zero-thickness guideline widget for a constraint solver. The line sits at a fixed
 * distance from the parent's start edge, a fixed distance from its end edge, or a fraction of its
 * extent. Each setter activates its mode by resetting the other two to -1. addToSolver turns the
 * active mode into equations against the parent's anchors, and applyToSolver writes the solved
 * position back into the widget's bounds. setFinalPosition marks a known position so that the next
 * addToSolver can pin the guide to it.
 */
package unnamed;

public class Guideline extends Widget {
   public float mRelativePercent = -1.0F;
   public int mRelativeBegin = -1;
   public int mRelativeEnd = -1;
   public boolean mIsPositionDirty;
   public boolean mActive = true;
   public int mOrientation;
   public int mMinPosition;
   /**
    * The single anchor the guideline exposes; mTop matches the default orientation 0.
    */
   public Anchor mAnchor = this.mTop;

   public Guideline() {
      int i = 0;
      this.mOrientation = 0;
      this.mMinPosition = 0;
      // Inherited anchors are replaced, so every anchor list and mListAnchors slot presents only
      // the guideline's one anchor.
      this.mAnchors.clear();
      this.mAnchors.add(this.mAnchor);
      int size = this.mListAnchors.length;

      for (; i < size; ++i) {
         this.mListAnchors[i] = this.mAnchor;
      }
   }

   public void setGuideBegin(int start) {
      // Negative input is ignored, so -1 cannot clear a mode; 0 is accepted and means flush with
      // the parent's start.
      if (start > -1) {
         this.mRelativePercent = -1.0F;
         this.mRelativeBegin = start;
         this.mRelativeEnd = -1;
      }
   }

   public void setGuideEnd(int end) {
      if (end > -1) {
         this.mRelativePercent = -1.0F;
         this.mRelativeBegin = -1;
         this.mRelativeEnd = end;
      }

   }

   public void setGuidePercent(float value) {
      if (value > -1.0F) {
         this.mRelativePercent = value;
         this.mRelativeBegin = -1;
         this.mRelativeEnd = -1;
      }

   }

   public void setOrientation(int orientation) {
      if (this.mOrientation != orientation) {
         this.mOrientation = orientation;
         this.mAnchors.clear();
         // Orientation 1 places the line by its left anchor, on x; any other value uses the top
         // anchor, on y.
         if (this.mOrientation == 1) {
            this.mAnchor = this.mLeft;
         } else {
            this.mAnchor = this.mTop;
         }

         this.mAnchors.add(this.mAnchor);
         int size = this.mListAnchors.length;

         for(int i = 0; i < size; ++i) {
            this.mListAnchors[i] = this.mAnchor;
         }

      }
   }

   @Override
   public void addToSolver(Solver dependents, boolean optimize) {
      Widget p = (WidgetContainer)this.getParent();
      if (p != null) {
         // Defaults to the parent's left and right edges and its horizontal wrap-content flag,
         // which are used for orientation 1.
         Anchor left = p.getAnchor(Anchor.Side.LEFT);
         Anchor right = p.getAnchor(Anchor.Side.RIGHT);
         Widget parent = this.mParent;
         boolean parentWrapWidth = parent != null && parent.mSizeBehaviors[0] == Widget.SizeBehavior.WRAP_CONTENT;
         // Orientation 0 swaps in the parent's top and bottom edges and the vertical wrap-content
         // flag.
         if (this.mOrientation == 0) {
            left = p.getAnchor(Anchor.Side.TOP);
            right = p.getAnchor(Anchor.Side.BOTTOM);
            parent = this.mParent;
            parentWrapWidth = parent != null && parent.mSizeBehaviors[1] == Widget.SizeBehavior.WRAP_CONTENT;
         }

         Variable guide;
         Variable parentRet;
         Variable begin;
         Variable end;
         // A final value wins: the guide is pinned to it and the dirty flag is cleared. Only the
         // bounds that keep a wrap-content parent around the guide are added.
         if (this.mIsPositionDirty && this.mAnchor.hasFinalValue()) {
            guide = dependents.createVariable(this.mAnchor);
            dependents.setFixedValue(guide, this.mAnchor.getFinalValue());
            if (this.mRelativeBegin != -1) {
               if (parentWrapWidth) {
                  parentRet = dependents.createVariable(right);
                  dependents.addGreaterThan(parentRet, guide, 0, 5);
               }
            } else if (this.mRelativeEnd != -1 && parentWrapWidth) {
               end = dependents.createVariable(right);
               begin = dependents.createVariable(left);
               dependents.addGreaterThan(guide, begin, 0, 5);
               dependents.addGreaterThan(end, guide, 0, 5);
            }

            this.mIsPositionDirty = false;
         } else if (this.mRelativeBegin != -1) {
            guide = dependents.createVariable(this.mAnchor);
            parentRet = dependents.createVariable(left);
            dependents.addEquality(guide, parentRet, this.mRelativeBegin, 8);
            // A wrap-content parent must reach the guide, so its end is kept at or beyond the
            // guide with the weaker strength 5.
            if (parentWrapWidth) {
               begin = dependents.createVariable(right);
               dependents.addGreaterThan(begin, guide, 0, 5);
            }
         } else if (this.mRelativeEnd != -1) {
            guide = dependents.createVariable(this.mAnchor);
            parentRet = dependents.createVariable(right);
            dependents.addEquality(guide, parentRet, -this.mRelativeEnd, 8);
            if (parentWrapWidth) {
               begin = dependents.createVariable(left);
               dependents.addGreaterThan(guide, begin, 0, 5);
               dependents.addGreaterThan(parentRet, guide, 0, 5);
            }
         } else if (this.mRelativePercent != -1.0F) {
            dependents.addRow(Solver.createPercentRow(dependents, dependents.createVariable(this.mAnchor), dependents.createVariable(right), this.mRelativePercent));
         }

      }
   }

   @Override
   public boolean isResolved() {
      return true;
   }

   @Override
   public Anchor getAnchor(Anchor.Side anchorType) {
      // Returns the anchor only for the sides that match the orientation; every other side yields
      // null.
      switch (anchorType) {
         case LEFT:
         case RIGHT:
            if (this.mOrientation == 1) {
               return this.mAnchor;
            }
            break;
         case TOP:
         case BOTTOM:
            if (this.mOrientation == 0) {
               return this.mAnchor;
            }
            break;
         default:
            break;
      }

      return null;
   }

   @Override
   public boolean needsResolve() {
      return this.mIsPositionDirty;
   }

   @Override
   public boolean needsResolveAlt() {
      return this.mIsPositionDirty;
   }

   @Override
   public void applyToSolver(Solver optimize, boolean allIn) {
      if (this.getParent() != null) {
         // Orientation 1 becomes a zero-width line at x spanning the parent's height; any other
         // orientation becomes a zero-height line at y spanning its width.
         int position = optimize.getValueOf(this.mAnchor);
         if (this.mOrientation == 1) {
            this.setX(position);
            this.setY(0);
            this.setHeight(this.getParent().getHeight());
            this.setWidth(0);
         } else {
            this.setX(0);
            this.setY(position);
            this.setWidth(this.getParent().getWidth());
            this.setHeight(0);
         }

      }
   }

   public Anchor getGuideAnchor() {
      return this.mAnchor;
   }

   public int getOrientation() {
      return this.mOrientation;
   }

   public int getRelativeBegin() {
      return this.mRelativeBegin;
   }

   public int getRelativeEnd() {
      return this.mRelativeEnd;
   }

   public float getRelativePercent() {
      return this.mRelativePercent;
   }

   /**
    * Setting the dirty flag lets addToSolver take the fixed-value path instead of the offset or
    * percent equations.
    */
   public void setFinalPosition(int position) {
      this.mAnchor.setFinalValue(position);
      this.mIsPositionDirty = true;
   }
}

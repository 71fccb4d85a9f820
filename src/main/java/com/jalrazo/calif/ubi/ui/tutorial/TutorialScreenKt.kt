/*
 * Renders a full-screen tutorial pager where each page shows an illustration, a title and a
 * description, with navigation buttons below. TutorialPager reports screen starts and page changes
 * through onEvent and hands each page's data and the pager's state to two private helpers.
 * PageCard draws the page body. PagerControls reads the same PagerState to pick its buttons, and
 * either animates to the next page or routes onSkipTutorial through onEvent wrapped in a
 * CallbackEvent.
 */
package com.jalrazo.calif.ubi.ui.tutorial

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import kotlinx.coroutines.launch

import unnamed.AcePagerFullScreen
import unnamed.PrimaryButton
import unnamed.R
import unnamed.SecondaryButton
import unnamed.TutorialIllustration
import unnamed.bodyTextStyle
import unnamed.titleTextStyle

@Composable
fun TutorialPager(
    tutorialPages: List<TutorialViewModel.TutorialPage>,
    onSkipTutorial: () -> Unit,
    onEvent: (TutorialEvent) -> Unit
) {

    // LifecycleEventEffect fires on every ON_START, so ViewStartEvent is sent again each time the
    // screen returns to the foreground, not only on first composition.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        onEvent(TutorialEvent.ViewStartEvent)
    }

    AcePagerFullScreen(
        cardContents = tutorialPages,
        contentPadding = PaddingValues(16.dp),
        onPageSelected = {
            onEvent(TutorialEvent.PageChangedEvent(it))
        },
        cardContent = { _, card, pagerState ->
            Column(
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .verticalScroll(rememberScrollState())
                    .weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The scrolling column is weighted to take the height the controls leave over, so
                // long text scrolls inside it instead of pushing the buttons off the screen.
                PageCard(pageItem = card)
            }

            Column(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                verticalArrangement = Arrangement.Bottom
            ) {
                // The controls get the pager's own PagerState, so the page they treat as current
                // is the one on screen.
                PagerControls(
                    tutorialPages = tutorialPages,
                    pagerState = pagerState,
                    onSkipTutorial = onSkipTutorial,
                    onEvent = onEvent
                )
            }
        }
    )
}

@Composable
private fun PagerControls(
    tutorialPages: List<TutorialViewModel.TutorialPage>,
    pagerState: PagerState,
    onSkipTutorial: () -> Unit,
    onEvent: (TutorialEvent) -> Unit
) {
    // The scope belongs to this composition because animateScrollToPage suspends and cannot run
    // directly in a click handler; launched animations are cancelled if the controls leave
    // composition.
    val scope = rememberCoroutineScope()

    // The last page only offers finishing; earlier pages offer next and skip.
    if (tutorialPages.size - 1 == pagerState.currentPage) {
        // With three pages the last index is 2, so Done shows only when currentPage is 2; with an
        // empty list size - 1 is -1, which never matches a page index.
        PrimaryButton(
            modifier = Modifier.padding(bottom = 16.dp),
            buttonText = stringResource(R.string.done),
            onClick = {
                onEvent(TutorialEvent.CallbackEvent(onSkipTutorial))
            }
        )
    } else {
        PrimaryButton(
            buttonText = stringResource(id = R.string.next),
            onClick = {
                scope.launch {
                    // This runs only when currentPage is not the last index, so from page 0 of 3
                    // it animates to page 1.
                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                }
            }
        )

        // Skip sends the same CallbackEvent as Done, so finishing and skipping take one path
        // through onEvent.
        SecondaryButton(
            modifier = Modifier.padding(top = 16.dp),
            buttonText = stringResource(R.string.skip),
            border = BorderStroke(2.dp, SolidColor(colorResource(R.color.button_border))),
            onClick = {
                onEvent(TutorialEvent.CallbackEvent(onSkipTutorial))
            }
        )
    }
}

/**
 * PageCard has no layout of its own, so its children stack inside the caller's centred, scrolling
 * Column.
 */
@Composable
private fun PageCard(
    pageItem: TutorialViewModel.TutorialPage
) {
    Spacer(modifier = Modifier.height(70.dp))

    TutorialIllustration()

    Spacer(modifier = Modifier.height(70.dp))

    // Title and description are resource ids resolved at composition time, so the text follows the
    // current locale.
    Text(
        text = stringResource(pageItem.title),
        textAlign = TextAlign.Center,
        style = titleTextStyle()
    )

    Spacer(modifier = Modifier.height(16.dp))

    Text(
        text = stringResource(pageItem.description),
        textAlign = TextAlign.Center,
        style = bodyTextStyle()
    )

    Spacer(modifier = Modifier.height(16.dp))
}

package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.drop
import com.vallenix.shell.production.R

/**
 * A full-screen pager over [cardContents]: each page is a column that [cardContent] fills with the
 * page index, its item and the pager state (for the page controls). [onPageSelected] hears each
 * page the user settles on after the first.
 */
@Composable
fun <T> AcePagerFullScreen(
    cardContents: List<T>,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    onPageSelected: (Int) -> Unit = {},
    cardContent: @Composable ColumnScope.(Int, T, PagerState) -> Unit,
) {
    val pagerState = rememberPagerState(pageCount = { cardContents.size })
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.drop(1).collect { onPageSelected(it) }
    }
    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
        Column(
            modifier = Modifier.fillMaxSize().padding(contentPadding),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            cardContent(page, cardContents[page], pagerState)
        }
    }
}

/** The tutorial's picture: a round badge in the app's primary colour. */
@Composable
fun TutorialIllustration() {
    Box(
        modifier = Modifier
            .size(120.dp)
            .background(colorResource(R.color.PrimaryColor), CircleShape)
    )
}

/** [PrimaryButton] with its label given as [buttonText]. */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    buttonText: String,
    onClick: () -> Unit,
) = PrimaryButton(modifier = modifier, text = buttonText, onClick = onClick)

/** An outlined secondary button with its own [border]. */
@Composable
fun SecondaryButton(
    modifier: Modifier = Modifier,
    buttonText: String,
    border: BorderStroke,
    onClick: () -> Unit,
) {
    OutlinedButton(
        onClick = onClick,
        shape = RoundedCornerShape(8.dp),
        border = border,
        colors = ButtonDefaults.outlinedButtonColors(contentColor = colorResource(R.color.PrimaryColor)),
        modifier = modifier.fillMaxWidth().height(48.dp),
    ) { Text(buttonText) }
}

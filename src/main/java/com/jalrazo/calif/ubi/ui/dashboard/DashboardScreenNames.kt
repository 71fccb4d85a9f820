package com.jalrazo.calif.ubi.ui.dashboard

/* The dashboard view model's flows under the names the dashboard screen reads them by. */
fun DashboardViewModel.getHomeCardsUseCase() = tripListFlow
fun DashboardViewModel.getLoadingFlow() = loadingFlow
fun DashboardViewModel.getScoreFlow() = scoreFlow
fun DashboardViewModel.getScoreFlowWithDefault() = scoreFlowWithDefault
fun DashboardViewModel.getFaqSections() = faqSectionsFlow

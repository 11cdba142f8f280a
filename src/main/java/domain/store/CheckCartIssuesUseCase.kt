package domain.store

typealias CheckCartIssuesUseCase = domain.common.CheckCartIssuesUseCase

/*
 * Empty abstract parent for repository service components such as AccountsRepositoryService.
 */
package com.fs.ps.app.domain.repository.service;

public abstract class BaseRepositoryService {
}
